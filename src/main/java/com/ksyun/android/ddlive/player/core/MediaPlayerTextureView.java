/*
 * Plays the role of a media player inside a TextureView without decoding anything. setVideoPath
 * releases the old stream and prepares the new one: for an http .m3u8 address a background thread
 * reads the playlist to learn its length, and any other path is marked prepared directly. Every
 * listener callback is posted to the main looper and checks the current state when it runs, so a
 * callback left over from a stopped or replaced stream does nothing. The playback position is
 * computed from the last saved position plus the time spent playing, and a stream of known length
 * completes through a delayed runnable. Window attach and detach stand for the surface becoming
 * available and being destroyed.
 */
package com.ksyun.android.ddlive.player.core;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.TextureView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import com.ksyun.android.ddlive.player.support.LifecycleListener;
import com.ksyun.android.ddlive.player.support.PlayerEventListener;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;

/**
 * TextureView that hosts the player. The decoder is not part of this build: the view keeps the
 * player state (data source, prepare, start/pause/stop, position) and calls the listeners back
 * on the main thread as a player would, e.g. prepared after prepareAsync and rendering started
 * after the first start.
 */
public class MediaPlayerTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    /**
     * Told when the first video frame of a prepared stream comes to show.
     */
    public interface TextureViewListener {
        default void onVideoComingToShow() {
        }
    }

    public static final int MEDIA_ERROR_UNKNOWN = 1;

    /**
     * The order of these values matters: seekTo treats everything below STATE_PREPARED (error,
     * idle, preparing) as not seekable.
     */
    protected static final int STATE_ERROR = -1;
    protected static final int STATE_IDLE = 0;
    protected static final int STATE_PREPARING = 1;
    protected static final int STATE_PREPARED = 2;
    protected static final int STATE_PLAYING = 3;
    protected static final int STATE_PAUSED = 4;
    protected static final int STATE_STOPPED = 5;

    /** Handle passed to the listeners in place of the SDK player. */
    private final IMediaPlayer mediaPlayer = new IMediaPlayer() {
    };
    /**
     * release, stop and dispatchError clear every pending post on handler. The surface notice goes
     * through surfaceHandler instead, so clearing the player's posts does not cancel it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Handler surfaceHandler = new Handler(Looper.getMainLooper());

    protected int currentState = STATE_IDLE;
    protected String videoPath;
    /**
     * Makes the rendering-start callbacks fire once per prepared stream; release resets it.
     */
    private boolean renderingStarted;
    /**
     * Position saved at the last pause, seek, stop or completion; while playing, currentPositionMs
     * adds the uptime elapsed since playingSinceMs.
     */
    private long positionMs;
    private long playingSinceMs;
    private long prepareStartMs;
    private long prepareTimeMs;
    /**
     * 0 means the length is unknown, as for a live stream or an open playlist; then the position
     * is not capped and nothing schedules completion.
     */
    private long durationMs;

    private IMediaPlayer.OnPreparedListener onPreparedListener;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnInfoListener onInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private LifecycleListener textureReadyListener;
    private TextureViewListener videoComingListener;
    private PlayerEventListener playerEventListener;

    public MediaPlayerTextureView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public MediaPlayerTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    /**
     * Sets the stream and starts preparing it; the old stream, if any, is dropped.
     */
    public void setVideoPath(String path) {
        // Releasing first removes the old stream's pending prepared, completion and seek callbacks
        // and sets the state to idle. A playlist thread already running cannot be removed, but its
        // result is checked against the path when it arrives.
        release(false);
        videoPath = path;
        prepareAsync();
    }

    /**
     * Prepares the current path; onPrepared follows on the main thread, or onError when there
     * is no path.
     */
    public void prepareAsync() {
        // The error is posted rather than called directly, so it reaches the listeners after the
        // caller returns, like every other callback; the state stays as it was.
        if (TextUtils.isEmpty(videoPath)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    dispatchError(MEDIA_ERROR_UNKNOWN, 0);
                }
            });
            return;
        }
        currentState = STATE_PREPARING;
        prepareStartMs = SystemClock.uptimeMillis();
        // Cleared so that a previous replay's length does not carry over to this stream.
        durationMs = 0;
        // Only http or https addresses containing ".m3u8" are read; an rtmp address or a local
        // file goes straight to prepared with a duration of 0.
        if (videoPath.startsWith("http") && videoPath.contains(".m3u8")) {
            readPlaylist(videoPath);
            return;
        }
        postPrepared();
    }

    /**
     * Reads an HLS playlist off the main thread: a closed list (a replay) has the length its
     * segments add up to; a list that cannot be read is an error.
     */
    private void readPlaylist(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // -1 marks an error, 0 an open (live) playlist, and a positive value the length of
                // a closed one in ms.
                long length = -1;
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(path).openConnection();
                    BufferedReader in = new BufferedReader(new InputStreamReader(http.getInputStream(), "UTF-8"));
                    double seconds = 0;
                    boolean closed = false;
                    for (String line; (line = in.readLine()) != null; ) {
                        if (line.startsWith("#EXTINF:")) {
                            // The segment length lies between the 8-character "#EXTINF:" and the
                            // first comma, or the line's end: "#EXTINF:9.5,title" adds 9.5 s. A
                            // value that does not parse throws, and the catch below turns that
                            // into an error.
                            seconds += Double.parseDouble(line.substring(8, line.indexOf(',') < 0
                                    ? line.length() : line.indexOf(',')));
                        } else if (line.startsWith("#EXT-X-ENDLIST")) {
                            closed = true;
                        }
                    }
                    in.close();
                    // Segments of 10, 10 and 4.5 s followed by #EXT-X-ENDLIST give 24500 ms; the
                    // same list without #EXT-X-ENDLIST gives 0.
                    length = closed ? (long) (seconds * 1000) : 0;
                } catch (IOException | RuntimeException e) {
                    length = -1;
                }
                final long result = length;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The result is dropped when the view was released, stopped or moved to
                        // another path while the thread ran.
                        if (currentState != STATE_PREPARING || !path.equals(videoPath)) {
                            return;
                        }
                        if (result < 0) {
                            dispatchError(MEDIA_ERROR_UNKNOWN, 0);
                        } else {
                            durationMs = result;
                            postPrepared();
                        }
                    }
                });
            }
        }).start();
    }

    private void postPrepared() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A release or stop that came after the post leaves the state changed, and the
                // prepare is then ignored.
                if (currentState != STATE_PREPARING) {
                    return;
                }
                // Kept for getNetworkConnectionStatusInfo.
                prepareTimeMs = SystemClock.uptimeMillis() - prepareStartMs;
                currentState = STATE_PREPARED;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mediaPlayer);
                }
                if (playerEventListener != null) {
                    playerEventListener.onPrepared();
                }
                if (onBufferingUpdateListener != null) {
                    // Buffering is reported complete as soon as the stream is prepared.
                    onBufferingUpdateListener.onBufferingUpdate(mediaPlayer, 100);
                }
            }
        });
    }

    public void start() {
        // A stopped stream needs a new prepare through setVideoPath before it can play again.
        if (currentState != STATE_PREPARED && currentState != STATE_PAUSED) {
            return;
        }
        currentState = STATE_PLAYING;
        playingSinceMs = SystemClock.uptimeMillis();
        // Scheduled only after the state and playingSinceMs are set, because scheduleCompletion
        // reads both to find the remaining time.
        scheduleCompletion();
        // Resuming from a pause does not fire the rendering-start callbacks again.
        if (!renderingStarted) {
            renderingStarted = true;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (currentState != STATE_PLAYING) {
                        return;
                    }
                    if (videoComingListener != null) {
                        videoComingListener.onVideoComingToShow();
                    }
                    if (onInfoListener != null) {
                        onInfoListener.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
                        onInfoListener.onInfo(mediaPlayer, IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START, 0);
                    }
                }
            });
        }
    }

    public void pause() {
        if (currentState == STATE_PLAYING) {
            // The position must be saved before leaving the playing state, because
            // currentPositionMs adds the elapsed time only while playing.
            positionMs = currentPositionMs();
            currentState = STATE_PAUSED;
            handler.removeCallbacks(completion);
        }
    }

    /** A stream of known length completes when the position reaches its end. */
    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (durationMs > 0 && currentState == STATE_PLAYING) {
            // The delay is the time left: a 60000 ms stream at position 45000 completes 15000 ms
            // later.
            handler.postDelayed(completion, Math.max(0, durationMs - currentPositionMs()));
        }
    }

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            if (currentState != STATE_PLAYING) {
                return;
            }
            // Leaves getCurrentPosition at the stream's end once it has completed.
            positionMs = durationMs;
            currentState = STATE_STOPPED;
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
            if (playerEventListener != null) {
                playerEventListener.onCompletion();
            }
        }
    };

    public void stop() {
        if (currentState == STATE_IDLE || currentState == STATE_ERROR) {
            return;
        }
        // Saved before the state changes, for the same reason as in pause; every pending callback
        // of this stream is then dropped.
        positionMs = currentPositionMs();
        currentState = STATE_STOPPED;
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Drops the stream and every pending callback. clearPath also forgets the path.
     */
    public void release(boolean clearPath) {
        // durationMs and prepareTimeMs are kept, so getDuration returns the old length until the
        // next prepare.
        handler.removeCallbacksAndMessages(null);
        currentState = STATE_IDLE;
        renderingStarted = false;
        positionMs = 0;
        if (clearPath) {
            videoPath = null;
        }
    }

    public boolean isPlaying() {
        return currentState == STATE_PLAYING;
    }

    public int getCurrentPosition() {
        return (int) currentPositionMs();
    }

    /**
     * Length of the stream in ms: that of a closed HLS playlist (a replay); 0, as for a live
     * stream, when unknown, and such a stream never completes by itself.
     */
    public int getDuration() {
        return (int) durationMs;
    }

    public void seekTo(long ms) {
        // Seeking is possible only when prepared, playing or paused.
        if (currentState < STATE_PREPARED || currentState == STATE_STOPPED) {
            return;
        }
        // With a known length the target is clamped into [0, duration]: with 60000 ms,
        // seekTo(75000) gives 60000 and seekTo(-5) gives 0; with an unknown length only the lower
        // bound holds.
        positionMs = durationMs > 0 ? Math.min(Math.max(0, ms), durationMs) : Math.max(0, ms);
        // Restarts the elapsed-time count from the new position; when paused it is not read, and
        // start sets it again.
        playingSinceMs = SystemClock.uptimeMillis();
        // Moves the completion time to match the new position; when not playing it only removes
        // the pending completion.
        scheduleCompletion();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(mediaPlayer);
                }
            }
        });
    }

    /**
     * Connection timings of the current stream; here the time taken to prepare it.
     */
    public KSYMediaMeta getNetworkConnectionStatusInfo() {
        KSYMediaMeta meta = new KSYMediaMeta();
        // Only the first-data time is filled, with the time prepare took.
        meta.mHttpFirstDataTime = prepareTimeMs;
        return meta;
    }

    private long currentPositionMs() {
        long pos = positionMs;
        if (currentState == STATE_PLAYING) {
            // With 10000 ms saved and 3000 ms played since, the position is 13000 ms, capped at
            // the duration when it is known.
            pos += SystemClock.uptimeMillis() - playingSinceMs;
        }
        return durationMs > 0 ? Math.min(pos, durationMs) : pos;
    }

    /**
     * Reports an error; as with the SDK player, an error the listener leaves unhandled ends in
     * onCompletion.
     */
    protected void dispatchError(int what, int extra) {
        // Clears pending prepared, seek and completion callbacks so that none of them follows the
        // error.
        handler.removeCallbacksAndMessages(null);
        currentState = STATE_ERROR;
        // The error counts as handled only when the listener exists and returns true.
        boolean handled = onErrorListener != null && onErrorListener.onError(mediaPlayer, what, extra);
        if (playerEventListener != null) {
            playerEventListener.onError();
        }
        if (!handled) {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mediaPlayer);
            }
            if (playerEventListener != null) {
                playerEventListener.onCompletion();
            }
        }
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    /** onStart when the texture surface becomes available, onStop when it is destroyed. */
    public void setOnTextureViewReadyListener(LifecycleListener listener) {
        textureReadyListener = listener;
    }

    public void setOnVideoComingToShowListener(TextureViewListener listener) {
        videoComingListener = listener;
    }

    public void setMediaPlayerController(PlayerEventListener listener) {
        playerEventListener = listener;
    }

    /** No renderer here: the surface counts as available while the view is in a window. */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posted, then checked again on arrival, so a detach that happens before the post runs
        // does not lead to a start after the stop.
        surfaceHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isAttachedToWindow()) {
                    // onSurfaceTextureAvailable uses none of its arguments, so a null texture is
                    // passed.
                    onSurfaceTextureAvailable(null, getWidth(), getHeight());
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // The stop is reported before the view leaves the window.
        onSurfaceTextureDestroyed(null);
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (textureReadyListener != null) {
            textureReadyListener.onStart();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (textureReadyListener != null) {
            textureReadyListener.onStop();
        }
        // Returning true tells TextureView that the SurfaceTexture may be released after this
        // call.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
