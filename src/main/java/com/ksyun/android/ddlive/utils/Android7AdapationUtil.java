/*
 * Reports whether the device runs Android 7.0 (API level N) or later.
 */
package com.ksyun.android.ddlive.utils;

import android.os.Build;
import android.util.Log;

public class Android7AdapationUtil {

    public static final String TAG = "Android7AdapationUtil";

    /**
     * 判断当前系统版本是否为android7.0及以上
     */
    public static boolean isAndroidN() {
        // Build.VERSION.SDK is a string, so it is parsed to a number before the comparison. Each
        // call also writes the level to the error log.
        Integer sdkVersion = Integer.valueOf(Build.VERSION.SDK);
        Log.e(TAG, "sdkVersion = " + sdkVersion);
        if (sdkVersion >= Build.VERSION_CODES.N) {
            return true;
        } else {
            return false;
        }
    }
}
