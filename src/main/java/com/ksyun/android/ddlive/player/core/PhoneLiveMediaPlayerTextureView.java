package com.ksyun.android.ddlive.player.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ksyun.android.ddlive.player.support.BufferingListener;

/**
 * Player view of the live room screens. Besides playback it follows the host's state sent through
 * onStatusChanged: 0 screen off, 1 screen on, 2 user present, 3 screen resumed, 4 screen
 * paused. Playback paused by the host resumes when the host comes back.
 */
public class PhoneLiveMediaPlayerTextureView extends MediaPlayerTextureView implements BufferingListener {

    /**
     * Only statuses 0 and 4 pause; 1, 2 and 3 resume.
     */
    private static final int STATUS_SCREEN_OFF = 0;
    private static final int STATUS_PAUSE = 4;

    /**
     * When true, the next onPrepared does not start playback (the host was paused while the
     * stream prepared); the prepared listener clears it.
     */
    public boolean skipStartOnPrepare = false;

    private boolean pausedByHost;
    private boolean comeBackFromShare;
    private boolean needRefetchPlayStreamUrl;

    public PhoneLiveMediaPlayerTextureView(Context context) {
        super(context);
    }

    public PhoneLiveMediaPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Opens a new stream and plays it once prepared, whatever the earlier host state was.
     */
    public void startPlayback(String path) {
        // Both flags are cleared so a host pause from an earlier stream cannot hold this one.
        skipStartOnPrepare = false;
        pausedByHost = false;
        setVideoPath(path);
    }

    /**
     * Set when the screen comes back from the share page; the next resume keeps the current
     * stream rather than reopening it.
     */
    public void setComeBackFromShare(boolean comeBackFromShare) {
        this.comeBackFromShare = comeBackFromShare;
    }

    /**
     * Marks the current stream address as stale: the next resume reopens the stream.
     */
    public void setNeedRefetchPlayStreamUrl(boolean needRefetch) {
        this.needRefetchPlayStreamUrl = needRefetch;
    }

    public void onResume() {
        // The flag is consumed and the refetch check skipped, even if a refetch is pending; the
        // refetch waits for the next resume.
        if (comeBackFromShare) {
            comeBackFromShare = false;
            return;
        }
        if (needRefetchPlayStreamUrl && !TextUtils.isEmpty(videoPath)) {
            needRefetchPlayStreamUrl = false;
            // While the host is paused, the reopened stream prepares but does not start.
            skipStartOnPrepare = pausedByHost;
            setVideoPath(videoPath);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // A stream that is only PREPARED is left as is, and pausedByHost is not set for it.
        if (status == STATUS_SCREEN_OFF || status == STATUS_PAUSE) {
            if (isPlaying()) {
                pause();
                pausedByHost = true;
            } else if (currentState == STATE_PREPARING) {
                skipStartOnPrepare = true;
                pausedByHost = true;
            }
        } else if (pausedByHost) {
            // Screen on, user present or resumed: carry on where the host paused.
            pausedByHost = false;
            // The next onPrepared starts it.
            if (currentState == STATE_PREPARING) {
                skipStartOnPrepare = false;
            } else if (currentState == STATE_PREPARED || currentState == STATE_PAUSED) {
                // Stopped or errored streams are not restarted here.
                start();
            }
        }
    }
}
