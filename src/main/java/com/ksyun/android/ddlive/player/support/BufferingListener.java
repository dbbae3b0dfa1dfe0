package com.ksyun.android.ddlive.player.support;

public interface BufferingListener {
    /**
     * Receives buffering progress as a percentage.
     */
    void onBufferingUpdate2(int percent);
}
