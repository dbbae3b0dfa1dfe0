package com.ksyun.android.ddlive.player.support;

import com.ksyun.media.player.KSYMediaMeta;

/**
 * Callbacks for player events: prepare, metadata arrival, video size change, seek completion and
 * playback completion.
 */
public interface MediaPlayerListener {

    void onPrepared();
    void onMetaData(KSYMediaMeta gameType);
    void onVideoSizeChanged();
    void onSeekComplete();
    void onCompletion();
}
