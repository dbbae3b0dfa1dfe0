package com.ksyun.android.ddlive.location;

import android.content.Context;
import android.location.LocationManager;

import com.ksyun.android.ddlive.log.LogUtil;

/**
 *
 * Utilities for GPS status checks
 *
 */
public class GpsChecker {

    /**
     * Check whether user enabled GPS
     *
     * @return true if and only if user enabled GPS
     */
    public static boolean isGpsEnabled(Context context) {
        LogUtil.d("CHECK->", "s");
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked, so this returns false even when network location is
        // on.
        if (!lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            LogUtil.d("CHECK->", "false");
            return false;
        }
        LogUtil.d("CHECK->", "true");
        return true;
    }
}
