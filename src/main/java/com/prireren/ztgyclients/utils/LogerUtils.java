/*
 * Writes debug messages to logcat under one fixed tag.
 */
package com.prireren.ztgyclients.utils;

import android.util.Log;

/**
 * @ class    com.prireren.ztgyclients.utils.LogerUtils
 * @ describe 日志
 */
public class LogerUtils {
    private static final String TAG = "ztgyclients";

    public static void debug(String msg) {
        // String.valueOf turns a null message into the text null.
        Log.d(TAG, String.valueOf(msg));
    }
}
