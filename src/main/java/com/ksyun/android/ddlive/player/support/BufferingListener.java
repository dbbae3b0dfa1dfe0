package com.ksyun.android.ddlive.player.support;

public interface BufferingListener {
    /**
     * Receives the host's screen status: 0 screen off, 1 screen on, 2 user present, 3 screen
     * resumed, 4 screen paused.
     */
    void onStatusChanged(int status);
}
