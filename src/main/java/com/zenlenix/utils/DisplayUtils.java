/*
 * Reads screen size and density from the application's display metrics.
 */
package com.zenlenix.utils;

import android.util.DisplayMetrics;

public class DisplayUtils {

    private static DisplayMetrics metrics() {
        return Basic.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int dip2px(int dip) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 14 dip at
        // density 2.75 is 38.5, which becomes 39.
        return (int) (dip * metrics().density + 0.5f);
    }
}
