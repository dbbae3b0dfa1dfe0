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

    private static NetworkReceiver sNetworkReceiver;

    public static void init(Context context) {
        if (sNetworkReceiver == null) {
            sNetworkReceiver = new NetworkReceiver();
            context.getApplicationContext().registerReceiver(sNetworkReceiver,
                    new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }
}
