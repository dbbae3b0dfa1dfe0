package com.ksyun.android.ddlive;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.ksyun.android.ddlive.receiver.NetworkReceiver;

/**
 * Second stage of the SDK setup: registers the connectivity receiver that feeds the network
 * events the screens react to (a manifest entry no longer gets this broadcast).
 */
public class AppInitializer2 {

    /** The application the receiver is registered on: once per application. */
    private static Context sRegisteredOn;

    public static void init(Context context) {
        Context app = context.getApplicationContext();
        // Registers at most once per application object: a repeated init with the same application
        // adds no second receiver.
        if (sRegisteredOn != app) {
            sRegisteredOn = app;
            app.registerReceiver(new NetworkReceiver(),
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
