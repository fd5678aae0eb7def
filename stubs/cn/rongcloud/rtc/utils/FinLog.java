/*
 * Stand-in for RongRTCLib's cn.rongcloud.rtc.utils.FinLog: debug log.
 */
package cn.rongcloud.rtc.utils;

import android.util.Log;

public class FinLog {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
