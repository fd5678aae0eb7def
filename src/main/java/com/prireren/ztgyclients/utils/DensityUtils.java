/*
 * Converts dp to pixels using the display density, and reads the screen width and height in pixels
 * from the same display metrics.
 */
package com.prireren.ztgyclients.utils;

import android.content.Context;

/**
 * @ class    com.prireren.ztgyclients.utils.DensityUtils
 * @ describe 尺寸换算、屏幕宽高
 */
public class DensityUtils {

    public static int dp2px(float dp, Context context) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 3dp at density 1.5 gives 4.5 +
        // 0.5 = 5.0, so 5 rather than a truncated 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenW(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenH(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
