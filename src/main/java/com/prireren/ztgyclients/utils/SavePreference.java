/*
 * Reads and writes strings and booleans in one app-private SharedPreferences file named by NAME.
 * Writes use apply(), so the value is visible to readers at once while the disk write happens
 * later in the background.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * @ class    com.prireren.ztgyclients.utils.SavePreference
 * @ describe 本地存储
 */
public class SavePreference {
    public static final String NAME = "ztgyclients";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static void save(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    /** 没有存储时返回 "" */
    public static String getStr(Context context, String key) {
        return getPreferences(context).getString(key, "");
    }

    public static boolean getBooleanDefaultTrue(Context context, String key) {
        // A key that was never saved reads as true, so such a flag counts as on until false is
        // stored.
        return getPreferences(context).getBoolean(key, true);
    }
}
