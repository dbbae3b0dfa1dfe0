package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and density conversions.
 */
public class ScreenSizeUtil {

    private static int sScreenWidth;
    private static int sScreenHeight;

    /**
     * Reads the current size (it changes with rotation, so the getters read it again).
     */
    public static void initScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Pixels in the current orientation: width and height swap after rotation.
        sScreenWidth = dm.widthPixels;
        sScreenHeight = dm.heightPixels;
    }

    public static int getScreenWidth(Context context) {
        initScreenSize(context);
        return sScreenWidth;
    }

    public static int getScreenHeight(Context context) {
        initScreenSize(context);
        return sScreenHeight;
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 rounds to the nearest pixel for positive values. For example, 10dp at density
        // 1.5 gives 15, and 1dp at 2.75 gives 3.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
