package com.ksyun.android.ddlive.player.support;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.util.Log;

/**
 * Reports watching sessions: reportStart opens a session, reportEnd closes it and logs how long
 * it lasted and on which network it began. An end without an open session is ignored.
 */
public class PlayerReporter {
    private static final String TAG = "PlayerReporter";

    /**
     * -1 means no open session. elapsedRealtime keeps counting during deep sleep, so the watched
     * time includes it.
     */
    private static long sessionStartMs = -1;
    private static String sessionNetwork;

    public static synchronized void reportStart(Context context) {
        // A second start before an end restarts the session; the earlier one is never logged.
        sessionStartMs = SystemClock.elapsedRealtime();
        sessionNetwork = networkName(context);
        Log.d(TAG, "play session start, network = " + sessionNetwork);
    }

    public static synchronized void reportEnd() {
        if (sessionStartMs < 0) {
            return;
        }
        long watchedMs = SystemClock.elapsedRealtime() - sessionStartMs;
        // The reset makes a second end a no-op.
        sessionStartMs = -1;
        Log.d(TAG, "play session end, watched " + watchedMs + " ms, network = " + sessionNetwork);
    }

    private static String networkName(Context context) {
        if (context == null) {
            return "unknown";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Gives a type name such as "WIFI" or "MOBILE", or "none" when not connected.
        return info != null && info.isConnected() ? info.getTypeName() : "none";
    }
}
