/*
 * Stand-in for RongCloud IMKit's io.rong.imkit.utils.SystemUtils.
 */
package io.rong.imkit.utils;

import android.content.Context;

public class SystemUtils {

    public static String getCurProcessName(Context context) {
        // Gives the app's main process name, unlike IMKit, which looks up the calling process by
        // its pid.
        return context.getApplicationInfo().processName;
    }
}
