/*
 * Callback pair for start and stop events, with no arguments passed to implementers.
 */
package com.ksyun.android.ddlive.player.support;

public interface LifecycleListener {
    void onStart();
    void onStop();
}
