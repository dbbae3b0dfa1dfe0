// Stand-in for the key-frame animation engine's ScreenDimenUtils: the screen size the engine
// scales animations to.
package com.eflake.keyanimengine.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenDimenUtils {
    private static int screenWidth;
    private static int screenHeight;
    private static float density;

    public static void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        density = metrics.density;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static float getDensity() {
        return density;
    }
}
