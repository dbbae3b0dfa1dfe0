/*
 * Connects a live-room screen to a PhoneLiveMediaPlayerTextureView. One of three attach methods
 * stores the player view and its hosting activity, seeds the shared PlayerState, wires the player
 * callbacks and a screen off/on/unlock receiver, and reads the window's display flags. Player
 * events go out through the MediaPlayerListener given to setPlayerListener and through the
 * LifecycleView callback. Screen and lifecycle changes come in as integer status codes, which are
 * forwarded to the player view, itself registered as the BufferingListener. Playback methods call
 * the player view directly, so an attach method must run before any of them, and onDestroy
 * releases timers, receiver, listeners and then the view.
 */
package com.ksyun.android.ddlive.ui.liveplayer.presenter;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.player.core.MediaPlayerTextureView;
import com.ksyun.android.ddlive.player.core.PhoneLiveMediaPlayerTextureView;
import com.ksyun.android.ddlive.player.support.BufferingListener;
import com.ksyun.android.ddlive.player.support.LifecycleListener;
import com.ksyun.android.ddlive.player.support.MediaPlayerListener;
import com.ksyun.android.ddlive.player.support.PlayerEventListener;
import com.ksyun.android.ddlive.player.support.PlayerReporter;
import com.ksyun.android.ddlive.player.support.PlayerState;
import com.ksyun.android.ddlive.player.support.TimeFormatter;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.liveplayer.callback.RoomContract;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerVideoActivity;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements BufferingListener only to relay status codes onward, and RoomContract.PlayerControls
 * by delegating each control to the player view.
 */
public class LivePlayerController implements BufferingListener, RoomContract.PlayerControls {

    private static final String STREAM_TAG = "KSY_ANDROID_LOG";

    private PhoneLiveMediaPlayerTextureView playerView;
    /**
     * Shared instance from PlayerState.getInstance(); configurePlayer writes into it rather than
     * into a field of this controller.
     */
    private PlayerState playerConfig = PlayerState.getInstance();
    private MediaPlayerListener playerListener;
    private RoomContract.LifecycleView viewCallback;
    private Timer progressTimer;
    private PlaybackCheckTask checkTask;
    /**
     * Each attach method sets one of these three activity fields; receiver registration,
     * foreground checks and the check task test every one of them for null.
     */
    private LivePlayerActivity baseActivity;
    private LivePlayerVideoActivity videoActivity;
    private LivePlayerNewActivity newActivity;
    private RoomApi roomApi;

    /* player state */
    private volatile int playState = -2;
    private boolean isPrepared = false;
    /**
     * Set by the completion listener and cleared in onDestroy; while it is true, a new prepare
     * does not start playback on its own.
     */
    private boolean playbackCompleted;
    /**
     * Gates the screen receiver, so broadcasts arriving between onPause and the next onResume are
     * ignored.
     */
    private boolean isResumed;
    private boolean isFullScreen;
    private boolean isLandscape;
    private boolean isApiLevel16OrLater;
    private String videoPath;
    /**
     * Holds the player view after bindPlayerListeners and null after unregisterScreenReceiver,
     * which makes onStatusChanged a no-op once torn down.
     */
    private BufferingListener statusListener;
    private int retryCount = 0;

    public LivePlayerController(RoomContract.LifecycleView viewCallback) {
        this.viewCallback = viewCallback;
    }

    /**
     * Starts playback on prepare unless playback already completed or the view set
     * skipStartOnPrepare; that flag is reset to false here, so only one prepare is skipped and the
     * next one starts normally. Readiness is then reported through onSeekComplete.
     */
    IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            if (!playbackCompleted) {
                if (!playerView.skipStartOnPrepare) {
                    playerView.start();
                } else {
                    Log.d(STREAM_TAG, "mOnPreparedListener ingore start for last paused state");
                    playerView.skipStartOnPrepare = false;
                }
            }
            isPrepared = true;
            if (playerListener != null) {
                playerListener.onSeekComplete();
            }
        }
    };
    /**
     * Latches playbackCompleted so a later prepare won't restart the stream, lets the replay
     * activity finish if one is attached, and reports the end to PlayerReporter.
     */
    IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            playbackCompleted = true;
            if (videoActivity != null) {
                videoActivity.finishReplay();
            }
            PlayerReporter.reportEnd();
        }
    };
    /**
     * Returns true for every info code, including those that fall through to default.
     */
    IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            switch (what) {
                case 3: { // video rendering started
                    // Prepared is reported first, then the network connection metadata read from
                    // the view is passed along.
                    if (playerListener != null) {
                        playerListener.onPrepared();
                        KSYMediaMeta mediaMeta = playerView.getNetworkConnectionStatusInfo();
                        playerListener.onMetaData(mediaMeta);
                    }
                }
                break;
                case 10002: { // audio rendering started
                    if (playerListener != null) {
                        playerListener.onVideoSizeChanged();
                    }
                }
                break;
                default:
                    break;
            }
            return true;
        }
    };
    /* buffering percent */
    IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
        }
    };
    /**
     * Errors reach the listener as a completion rather than as a separate error event; returning
     * true marks the error as handled.
     */
    IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            if (playerListener != null) {
                playerListener.onCompletion();
            }
            LogUtil.e(STREAM_TAG, "OnErrorListener , what = " + what + ", extra = " + extra);
            return true;
        }
    };
    private PlayerEventListener controllerListener = new PlayerEventListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onCompletion() {
        }

        @Override
        public void onError() {
        }
    };
    /**
     * Acts only while resumed. Screen off forwards status 0 without further checks; screen on
     * forwards 1 and unlock forwards 2, each only when this app's task is on top.
     */
    private final BroadcastReceiver screenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isResumed) {
                String action = intent.getAction();
                if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                    Log.d(STREAM_TAG, "screen off");
                    onStatusChanged(0);
                } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                    Log.d(STREAM_TAG, "screen on");
                    if (statusListener != null && isAppInForeground()) {
                        onStatusChanged(1);
                    }
                } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                    if (isAppInForeground()) {
                        statusListener.onStatusChanged(2);
                    }
                }
            }
        }
    };
    private MediaPlayerTextureView.TextureViewListener textureViewListener = new MediaPlayerTextureView.TextureViewListener() {
    };
    /**
     * Forwards texture readiness and stop to the view callback; the null checks matter because
     * onDestroy clears viewCallback.
     */
    private LifecycleListener surfaceListener = new LifecycleListener() {
        @Override
        public void onStart() {
            if (viewCallback != null) {
                viewCallback.onTextureViewPrepareReady();
            }
        }

        @Override
        public void onStop() {
            if (viewCallback != null) {
                viewCallback.onTextureViewStopped();
            }
        }
    };

    private void setStatusListener(BufferingListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Detaches each callback from the player view and nulls its field, so a repeated call skips
     * what was already released. Expects playerView to be set, since only the last block tests it
     * for null.
     */
    private void releaseListeners() {
        if (surfaceListener != null) {
            playerView.setOnTextureViewReadyListener(null);
            surfaceListener = null;
        }
        if (textureViewListener != null) {
            playerView.setOnVideoComingToShowListener(null);
            textureViewListener = null;
        }
        if (preparedListener != null) {
            playerView.setOnPreparedListener(null);
            preparedListener = null;
        }
        if (bufferingListener != null) {
            playerView.setOnBufferingUpdateListener(null);
            bufferingListener = null;
        }
        if (completionListener != null) {
            playerView.setOnCompletionListener(null);
            completionListener = null;
        }
        if (infoListener != null) {
            playerView.setOnInfoListener(null);
            infoListener = null;
        }
        if (errorListener != null) {
            playerView.setOnErrorListener(null);
            errorListener = null;
        }
        if (controllerListener != null) {
            playerView.setMediaPlayerController(null);
            controllerListener = null;
        }
        if (playerView != null) {
            playerView.setOnSeekCompleteListener(null);
        }

    }

    /**
     * Seeds the shared PlayerState with ready true, duration 2 and position 4 before the listeners
     * are bound.
     */
    private void applyInitialState() {
        configurePlayer(true, 2, 4);
    }

    /**
     * Does nothing when no player view is attached. The receiver is registered against whichever
     * activity field was set before this call, and making the view the status listener last means
     * status codes reach it only once every callback is in place.
     */
    private void bindPlayerListeners() {
        if (playerView != null) {
            playerView.setOnTextureViewReadyListener(surfaceListener);
            playerView.setOnVideoComingToShowListener(textureViewListener);
            playerView.setOnPreparedListener(preparedListener);
            playerView.setOnBufferingUpdateListener(bufferingListener);
            playerView.setOnCompletionListener(completionListener);
            playerView.setOnInfoListener(infoListener);
            playerView.setOnErrorListener(errorListener);
            playerView.setMediaPlayerController(controllerListener);
            playerView.setFocusable(false);
            registerScreenReceiver();
            setStatusListener(playerView);
        }
    }

    /**
     * Needs viewCallback to be non-null; an orientation value of 1 from TimeFormatter counts as
     * landscape.
     */
    private void initDisplayFlags() {
        isFullScreen = TimeFormatter.isFullScreen(viewCallback.getWindow());
        isLandscape = (TimeFormatter.getOrientation(viewCallback.getWindow()) == 1);
        isApiLevel16OrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * The same receiver instance is registered with every non-null activity, and
     * unregisterScreenReceiver mirrors this per activity.
     */
    private void registerScreenReceiver() {
        IntentFilter onFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);
        onFilter.addAction(Intent.ACTION_SCREEN_ON);
        onFilter.addAction(Intent.ACTION_USER_PRESENT);

        if (baseActivity != null) {
            baseActivity.registerReceiver(screenReceiver, onFilter);
        }

        if (videoActivity != null) {
            videoActivity.registerReceiver(screenReceiver, onFilter);
        }

        if (newActivity != null) {
            newActivity.registerReceiver(screenReceiver, onFilter);
        }

    }

    /**
     * Each unregister is wrapped in a try/catch because Context.unregisterReceiver throws when the
     * receiver was not registered with that context; a failure is logged and the remaining
     * activities are still handled.
     */
    private void unregisterScreenReceiver() {

        if (baseActivity != null) {
            try {
                baseActivity.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                Log.e(STREAM_TAG, "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }

        if (videoActivity != null) {
            try {
                videoActivity.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                Log.e(STREAM_TAG, "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }

        if (newActivity != null) {
            try {
                newActivity.unregisterReceiver(screenReceiver);
            } catch (Exception e) {
                Log.e(STREAM_TAG, "unregisterReceiver mBatInfoReceiver failure :" + e.getCause());
            }
        }

        // Clearing the status listener stops later onStatusChanged calls from reaching the player
        // view.
        setStatusListener((BufferingListener) null);
    }

    /**
     * Takes the most recent task from getRunningTasks(1) and compares the package of its top
     * activity with this app's package; an empty package name yields false.
     */
    private boolean isAppInForeground() {
        ActivityManager activityManager =
                (ActivityManager) KsyunLiveClient.sApplicationContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasksInfo = activityManager.getRunningTasks(1);
        String topActivityName = tasksInfo.get(0).topActivity.getPackageName();
        return !TextUtils.isEmpty(topActivityName) && topActivityName.equals(KsyunLiveClient.sApplicationContext.getPackageName());
    }

    @Override
    public int getPosition() {
        return playerView.getCurrentPosition();
    }

    /**
     * Pure relay: the status goes to the player view after binding and is dropped before binding
     * or after teardown.
     */
    @Override
    public void onStatusChanged(int status) {
        if (statusListener != null) {
            statusListener.onStatusChanged(status);
        }
    }

    @Override
    public void seekTo(long pos) {
        playerView.seekTo(pos);
    }

    public void setPlayerListener(MediaPlayerListener playerListener) {
        this.playerListener = playerListener;
    }

    /**
     * Only this attach path creates a RoomApi. The activity and view fields are set first because
     * bindPlayerListeners reads them for receiver registration; display flags are read last.
     */
    public void attachNewActivity(LivePlayerNewActivity newActivity, PhoneLiveMediaPlayerTextureView playerView) {
        this.playerView = playerView;
        this.newActivity = newActivity;
        roomApi = new RoomApi();
        applyInitialState();
        bindPlayerListeners();
        initDisplayFlags();
    }

    public void attachVideoActivity(LivePlayerVideoActivity activity, PhoneLiveMediaPlayerTextureView playerView) {
        this.playerView = playerView;
        this.videoActivity = activity;
        applyInitialState();
        bindPlayerListeners();
        initDisplayFlags();
    }

    public void attachBaseActivity(LivePlayerActivity activity, PhoneLiveMediaPlayerTextureView view) {
        this.playerView = view;
        this.baseActivity = activity;
        applyInitialState();
        bindPlayerListeners();
        initDisplayFlags();
    }

    /**
     * One-shot check run by the timer. Once playback is running, it hides the anchor pause layout
     * on whichever activity is attached, then cancels the whole timer. The weak reference keeps the
     * task from holding the controller alive.
     */
    private static class PlaybackCheckTask extends TimerTask {
        private WeakReference<LivePlayerController> controllerRef;

        public void run() {
            LivePlayerController controller = controllerRef.get();
            if (null != controller && controller.playerView.isPlaying()) {
                if (controller.baseActivity != null) {
                    controller.baseActivity.hideAnchorPauseLayout();
                }
                if (controller.newActivity != null) {
                    controller.newActivity.hideAnchorPauseLayout();
                }
                controller.progressTimer.cancel();
            }
        }
    }

    /**
     * Remembers the path so resumeIfForeground can replay it, then hands it to the view's
     * setVideoPath.
     */
    public void playVideo(String videoPath) {
        this.videoPath = videoPath;
        playerView.setVideoPath(this.videoPath);
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setReturnedFromShare(boolean isReturnedFromShare) {
        playerView.setComeBackFromShare(isReturnedFromShare);
    }

    public void configurePlayer(boolean isReady, int duration, int position) {
        playerConfig.setReady(isReady);
        playerConfig.setDuration(duration);
        playerConfig.setPosition(position);
    }

    @Override
    public int getDuration() {
        return playerView.getDuration();
    }

    public void setPlayerVisibility(int visibility) {
        playerView.setVisibility(visibility);
    }

    /**
     * Stores the path even when no player view is attached yet, so resumeIfForeground can still
     * use it later.
     */
    public void startPlayback(String path) {
        videoPath = path;
        if (playerView != null) {
            playerView.startPlayback(videoPath);
        }
    }

    @Override
    public void pause() {
        playerView.pause();
    }

    public void requestRefetchStreamUrl(int autoDelay) {
        playerView.setNeedRefetchPlayStreamUrl(true);
    }

    @Override
    public void start() {
        playerView.start();
    }

    @Override
    public boolean isPlaying() {
        return playerView.isPlaying();
    }

    /**
     * Resumes the view, then sets isResumed so the screen receiver starts reacting, forwards
     * status 3 and reports the start with the application context.
     */
    public void onResume() {
        playerView.onResume();
        isResumed = true;
        Log.d(STREAM_TAG, "PlayView onResume");
        if (statusListener != null) {
            statusListener.onStatusChanged(3);
        }
        PlayerReporter.reportStart(KsyunLiveClient.sApplicationContext);
    }

    /**
     * Forwards status 4; with isResumed false, screen broadcasts are ignored until the next
     * onResume.
     */
    public void onPause() {
        isResumed = false;
        Log.d(STREAM_TAG, "PlayView OnPause");
        if (statusListener != null) {
            statusListener.onStatusChanged(4);
        }
    }

    /**
     * Resets playbackCompleted so the next prepare auto-starts again. Timer and check task are
     * cancelled first, then viewCallback is cleared, the receiver is unregistered and the
     * callbacks are detached before release(true) is called on the view. Expects playerView to be
     * set.
     */
    public void onDestroy() {
        playbackCompleted = false;
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }

        if (checkTask != null) {
            checkTask.cancel();
            checkTask = null;
        }

        if (viewCallback != null) {
            viewCallback = null;
        }
        unregisterScreenReceiver();
        releaseListeners();
        playerView.release(true);
        PlayerReporter.reportEnd();
        if (newActivity != null) {
            newActivity = null;
        }
        Log.d(STREAM_TAG, "MediaPlayerView live  onDestroy....");
    }

    /**
     * Does nothing without a remembered path. Each attached activity is checked on its own, so
     * playVideo runs once for each attached activity that is in the foreground.
     */
    public void resumeIfForeground() {
        if (!TextUtils.isEmpty(videoPath)) {
            if (baseActivity != null && Utils.isAppForeGround(baseActivity)) {
                playVideo(videoPath);
            }
            if (videoActivity != null && Utils.isAppForeGround(videoActivity)) {
                playVideo(videoPath);
            }
            if (newActivity != null && Utils.isAppForeGround(newActivity)) {
                playVideo(videoPath);
            }
        }
    }

    public void stopPlayer() {
        playerView.stop();
    }

    /**
     * Shows the exit dialog only while viewCallback has not yet been cleared by onDestroy.
     */
    public void onCloseRequested() {
        if (viewCallback != null) {
            viewCallback.showExitDialog();
        }
    }
}
