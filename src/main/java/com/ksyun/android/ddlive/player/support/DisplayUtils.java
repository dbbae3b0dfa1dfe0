/*
 * Returns the device screen's pixel width and height as an Integer pair. getScreenSize picks a
 * path by platform level. On Jelly Bean MR1 and later it reads the default display's real metrics,
 * which include the navigation bar. On older levels it calls getRawWidth and getRawHeight through
 * reflection, and if that throws, it falls back to the resource display metrics.
 */
package com.ksyun.android.ddlive.player.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.WindowManager;

import java.lang.reflect.Method;

public class DisplayUtils{

    public static Pair<Integer, Integer> getScreenSize(Context context) {
        Pair<Integer, Integer> result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // include navigation bar
            result = getRealScreenSize(context);
        } else {
            // exclude navigation bar
            result = getScreenSizeLegacy(context);
        }
        return result;
    }

    private static Pair<Integer, Integer> getScreenSizeLegacy(Context context) {
        Pair<Integer, Integer> result = null;

        try {
            Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE )).getDefaultDisplay();
            // Any exception raised inside this try block, such as a missing method or a failed
            // cast, goes to the catch below instead of propagating.
            Method mGetRawW = Display.class.getMethod("getRawWidth");
            Method mGetRawH = Display.class.getMethod("getRawHeight");
            Integer widthPixels = (Integer) mGetRawW.invoke(disp);
            Integer heightPixels = (Integer) mGetRawH.invoke(disp);
            result = new Pair<>(widthPixels, heightPixels);
        } catch (Exception e) {
            // The fallback uses the resource metrics, so the size it reports can be smaller than
            // the raw display size.
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            result = new Pair<>(metrics.widthPixels, metrics.heightPixels);
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static Pair<Integer, Integer> getRealScreenSize(Context context) {
        Pair<Integer, Integer> result;
        Display disp = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics fills the metrics object in place, and the pair is read from that object
        // afterwards.
        disp.getRealMetrics(metrics);
        result = new Pair<>(metrics.widthPixels, metrics.heightPixels);
        return result;
    }
}
