package com.ksyun.android.ddlive;

import android.content.Context;

/**
 * The SDK as the network layer sees it: its context is the one AppEnvironment was given.
 */
public class LiveSdk {

    private static final LiveSdk sInstance = new LiveSdk();

    public static LiveSdk getInstance() {
        return sInstance;
    }

    public Context getContext() {
        // null until AppEnvironment.init has run.
        return AppEnvironment.getInstance().getContext();
    }
}
