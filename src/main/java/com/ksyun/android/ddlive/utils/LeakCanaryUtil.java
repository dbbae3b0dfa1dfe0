/*
 * Keeps one shared RefWatcher created by installing LeakCanary; getRefWatcher returns null until
 * init has run.
 */
package com.ksyun.android.ddlive.utils;

import android.app.Application;
import android.content.Context;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;

public class LeakCanaryUtil {


    private static RefWatcher sRefWatcher;

    public static RefWatcher getRefWatcher() {
        return sRefWatcher;
    }


    public static void init(Context context) {
        // The cast needs the Application object itself, and any other Context type throws
        // ClassCastException.
        sRefWatcher = LeakCanary.install((Application) context);
    }


}
