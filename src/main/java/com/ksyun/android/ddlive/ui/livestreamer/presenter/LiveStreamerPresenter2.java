/*
 * Runs a broadcaster's camera streamer. It configures and previews the camera, fetches a push
 * address from the room API, starts and stops pushing, and reacts to the streamer's info and error
 * callbacks. A connection error sets off recovery: a fresh address is fetched, and a single-thread
 * executor retries startStream every 3 seconds. Meanwhile a timer-based 30-second check ends the
 * session if no push success arrives. setSurfaceView must run before the lifecycle and streaming
 * methods, because they use the streamer it creates. bindRoom then stores the room and starts the
 * address fetch, and startStreaming proceeds only after setCountDownFinished(true).
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryPullStreamAddrResponse;
import com.ksyun.android.ddlive.dao.ImgFilterCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.RoomApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.livestreamer.contract.LiveStreamerContract;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.ErrorTypeUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.ksyun.media.streamer.filter.imgtex.ImgFilterBase;
import com.ksyun.media.streamer.filter.imgtex.ImgTexFilterMgt;
import com.ksyun.media.streamer.kit.KSYStreamer;
import com.ksyun.media.streamer.logstats.StatsLogReport;

import io.rong.imlib.RongIMClient;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Implements the contract's streamer view interface but drives its own UI through the EndLiveView
 * given to the constructor. killStreamer and liveOver cast that view to Activity, so the object
 * passed in must be an Activity.
 */
public class LiveStreamerPresenter2   implements LiveStreamerContract.LiveStreamerView{

    /**
     * Created in setSurfaceView and null until then; every method that touches it depends on that
     * call having happened.
     */
    private KSYStreamer mStreamer;
    /**
     * Holds the first filter of the streamer's filter manager, re-read by each applyBeautyParams
     * call.
     */
    private ImgFilterBase mBeautyFilter;
    private Timer mConnectTimer;
    /**
     * Volatile because handleConnectionBreak writes it and onPushSuccess reads it to cancel the
     * pending check, and the two may run on different threads.
     */
    private volatile TimerTask mConnectCheckTask;
    private Context mContext;

    private RoomApi mRoomApi;
    private RoomInfo mRoomInfo;
    private LiveStreamerContract.EndLiveView view;
    /**
     * True once startStreaming or the retry loop has started pushing. It keeps startStreaming from
     * starting a second time, and only stopStreaming clears it.
     */
    private volatile boolean mRecording = false;
    private boolean mFlashOn = false;
    /**
     * Gate for startStreaming, written only through setCountDownFinished.
     */
    private   boolean countDownFinished=false;
    /**
     * Set by onResume and cleared by onPause. The retry worker and reloadAnchorLiveUrl read it to
     * decide whether to start pushing.
     */
    private volatile boolean mResumed = false;

    /**
     * Arrival times of recent delay notices, trimmed by onSendDelayMessage so it never holds more
     * than five entries.
     */
    private Queue<Long> mDelayTimestamps = new LinkedList<>();

    /**
     * Set by onPushSuccess and cleared by every connection break. The timer thread reads it when
     * the 30-second check fires.
     */
    private volatile boolean mPushSuccess = false;
    /**
     * Time of the last accepted camera switch. It starts at 0, so the first switch always passes
     * the one-second check.
     */
    private long lastSwitchTime;

    /**
     * Stores the collaborators only. The streamer is not built here but in setSurfaceView.
     */
    public LiveStreamerPresenter2(RoomApi roomApi, LiveStreamerContract.EndLiveView endLiveView, Context context){
        mRoomApi=roomApi;
        view=endLiveView;
        // One timer serves every break check. Once onDestroy cancels it, nothing can be
        // scheduled on it again.
        mConnectTimer = new Timer();
        mContext=context;
    }
    /**
     * True while a retry task is inside its loop. The address callback checks it before submitting
     * a new task, and the failure callback checks it before raising the error again.
     */
    private AtomicBoolean reconnecting = new AtomicBoolean(false);

    /**
     * A single worker, so retry tasks run one at a time in submit order. shutdownNow in onDestroy
     * interrupts the one that is sleeping.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Two passes over each error code. The first logs the code and routes connection-type codes to
     * handleConnectionBreak. The second decides whether to fetch a new address and retry.
     */
    private KSYStreamer.OnErrorListener errorListener=new KSYStreamer.OnErrorListener(){

        @Override
        public void onError(int what, int msg1, int msg2) {
            // Codes -1010, -1003, -1007, -1006 and -2004 count as connection breaks. The other
            // listed codes, and any unlisted one, are only logged.
            switch (what) {
                //网络出错，无法连接服务器
                case -1010:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_ERROR_PUBLISH_FAILED");
                    handleConnectionBreak();
                    break;
                //音频编码出错
                case -1011:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_AUDIO_ENCODER_ERROR_UNKNOWN");
                    break;
                case -1003:
                    handleConnectionBreak();
                    break;
                case -1007:
                    handleConnectionBreak();
                    break;
                case -1006:
                    handleConnectionBreak();
                    break;
                case -1008:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_AUDIO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1004:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_VIDEO_ENCODER_ERROR_UNSUPPORTED");
                    break;
                case -1009:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                    break;
                case -2004:
                    handleConnectionBreak();
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_ERROR_AV_ASYNC " + msg1 + "ms");
                    break;
                case -2002:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_CAMERA_ERROR_START_FAILED");
                    break;
                case -2006:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                    break;
                case -2001:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_CAMERA_ERROR_UNKNOWN");
                    break;
                case -2003:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_AUDIO_RECORDER_ERROR_START_FAILED");
                    break;
                case -2005:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_AUDIO_RECORDER_ERROR_UNKNOWN");
                    break;
                default:
                    LogUtil.i("KSY_LOG_STREAMER", "what=" + what + " msg1=" + msg1 + " msg2=" + msg2);
                    break;
            }
            // Case -2006 has no break of its own, so after logging it falls into the shared break
            // with -2005, -2003, -2002 and -2001. None of these five codes starts a retry; every
            // other code does.
            switch (what) {
                case -2006:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_CAMERA_ERROR_SERVER_DIED");
                case -2005:
                case -2003:
                case -2002:
                case -2001:
                    break;
                default: {
                    android.util.Log.e("STREAMER_STATISTIC", "default");
                    LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter mOnErrorListener,need retry");
                    // The status event carries the error code and the current address, or null
                    // when no room is bound.
                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(what, mRoomInfo == null? null:mRoomInfo.url ,0));

                    // Asks for a push address for the same room and live id that bindRoom stored.
                    mRoomApi.getPushStreamUrl("live_over_tag", mRoomInfo.roomId,liveId,new ResponseCallback(){

                        @Override
                        public void onSuccess(JSONObject response) {
                            LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter mOnErrorListener,getPushStreamUrl");
                            BaseResponse baseResponse = BaseParser.parseJsonObject(response,
                                    QueryPullStreamAddrResponse.class);
                            if (baseResponse.isSuccess()) {
                                android.util.Log.e("STREAMER_STATISTIC", "getPushStreamUrl success");
                                LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter mOnErrorListener,getPushStreamUrl success , url = " +
                                        ((QueryPullStreamAddrResponse) baseResponse.getRspObject()).getUrl());
                                StringBuffer streamUrl = new StringBuffer();
                                streamUrl.append(((QueryPullStreamAddrResponse) baseResponse.getRspObject()).getUrl());
                                streamUrl.append("&timestamp=").append(System.currentTimeMillis());
                                // The new address is stored on the room and set on the streamer
                                // before any retry task is submitted, so every startStream in the
                                // loop pushes to it.
                                mRoomInfo.url = ((QueryPullStreamAddrResponse) baseResponse.getRspObject()).getUrl();
                                mStreamer.setUrl(mRoomInfo.url);
                                // After onDestroy has shut the executor down, no task is
                                // submitted; submitting to a shut-down executor would throw
                                // RejectedExecutionException.
                                if (!executor.isShutdown()) {
                                    // While a retry loop is already running, none is added. That
                                    // loop calls startStream on the same streamer, which now holds
                                    // the address just set.
                                    if (!reconnecting.get()) {
                                        android.util.Log.e("STREAMER_STATISTIC" , "begin reconnect");
                                        android.util.Log.e("STREAMER_STATISTIC", "UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, BeanConstants.UMENG_CUSTOM_EVENT_LIVE_STREAMER_START_LIVE_EVENT_RESULT, BeanConstants.UMENG_CUSTOM_EVENT_KEY_TYPE, BeanConstants.UMENG_CUSTOM_EVENT_VALUE_FAILURE)");
                                        // Reports a failed start to analytics, with a message
                                        // built from the error code.
                                        UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_streamer_start_live_event_result",
                                                "type", "failure"
                                                , "failure_reason", ErrorTypeUtil.makeStreamerErrorMsg(KsyunLiveClient.sApplicationContext, what));


                                        executor.submit(new Runnable() {
                                            @Override
                                            public void run() {
                                                try {
                                                    // The flag is raised from inside the task, once the
                                                    // single worker actually picks it up.
                                                    reconnecting.compareAndSet(false, true);
                                                    boolean retry = true;
                                                    while (retry) {
                                                        android.util.Log.e("STREAMER_STATISTIC" , "reconnecting");
                                                        // The loop retries every 3 seconds with no upper
                                                        // limit. It leaves only when startStream() returns
                                                        // true, or when shutdownNow() in onDestroy
                                                        // interrupts this sleep and the InterruptedException
                                                        // ends the task.
                                                        Thread.sleep(3000);
                                                        // While the host is paused (mResumed false), the
                                                        // loop keeps sleeping without calling startStream,
                                                        // and resumes trying once onResume sets mResumed
                                                        // again.
                                                        if (mResumed) {
                                                            LogUtil.i("KSY_LOG_STREAMER", "LiveStreamerPresenter mOnErrorListener,try to reconnect");
                                                            EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(3,mRoomInfo == null ? null: mRoomInfo.url,0));
                                                            // startStream reports success through its boolean.
                                                            // Setting mRecording makes later startStreaming
                                                            // calls skip instead of starting a second stream.
                                                            if (mStreamer.startStream()) {
                                                                Log.e("calculateEF", "startStream success");
                                                                LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter mOnErrorListener,do reconnect success");
                                                                mRecording = true;
                                                                retry = false;
                                                            }

                                                        }
                                                    }
                                                    // Lowered only after a successful start, so a later
                                                    // error can submit a fresh retry task.
                                                    reconnecting.compareAndSet(true, false);
                                                    Log.e("STREAMER_STATISTIC", "end reconnecting");
                                                } catch (InterruptedException e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    }
                                }
                            } else {
                                LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter mOnErrorListener,getPushStreamUrl received, failure");
                            }
                        }

                        @Override
                        public void onFailure(HttpResponse httpResponse) {
                            // When no retry is running, the error is raised again as -1006. That
                            // code is both a connection break and outside the no-retry list, so it
                            // re-enters handleConnectionBreak and requests another address.
                            // Fetches therefore repeat until one succeeds or a retry loop is
                            // running.
                            android.util.Log.e("STREAMER_STATISTIC", "getPushStreamUrl onFailure");
                            LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter mOnErrorListener,getPushStreamUrl failure");
                            if (!reconnecting.get()) {
                                android.util.Log.e("STREAMER_STATISTIC", "getPushStreamUrl onFailure inner");
                                errorListener.onError(-1006, 0, 0);
                            }
                        }
                    });
                }
                break;
            }
        }
    };
    /**
     * Reacts to streamer progress codes. Code 0 is treated as a successful push, 3001 feeds the
     * delay counter, and the rest are only logged.
     */
    private KSYStreamer.OnInfoListener infoListener=new KSYStreamer.OnInfoListener(){

        @Override
        public void onInfo(int what, int msg1, int msg2) {
            switch (what) {
                case 1000:
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_CAMERA_INIT_DONE");
                    break;
                case 0:
                    // 推流成功后的处理
                    Log.e("eflake" , "KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_OPEN_STREAM_SUCCESS");
                    Log.e("STREAMER_STATISTIC", "UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, BeanConstants.UMENG_CUSTOM_EVENT_LIVE_STREAMER_START_LIVE_EVENT_RESULT, BeanConstants.UMENG_CUSTOM_EVENT_KEY_TYPE, BeanConstants.UMENG_CUSTOM_EVENT_VALUE_SUCCESS)");
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_streamer_start_live_event_result", "type", "success");
                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(1,mRoomInfo == null ? null:mRoomInfo.url,0));
                    // Room messages are enabled before onPushSuccess sets mPushSuccess, which the
                    // 30-second break check reads.
                    view.enableRoomMessages();
                    // Cancels any pending 30-second check, and hides the fail prompt if this push
                    // recovers from a break.
                    onPushSuccess();
                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(4, mRoomInfo != null ? mRoomInfo.url : null,0));
                    break;
                case 3001:
                    onSendDelayMessage();
                    break;
                case 3002:
                    // msg1 is divided by 1000 for the log; for example 800000 prints as 800.
                    LogUtil.i("KSY_LOG_STREAMER","BW raise to " + msg1 / 1000 + "kbps");
                    break;
                case 3003:
                    LogUtil.i("KSY_LOG_STREAMER","BW drop to " + msg1 / 1000 + "kpbs");
                    break;
                default:
                    LogUtil.i("KSY_LOG_STREAMER", "OnInfo: " + what + " msg1: " + msg1 + " msg2: " + msg2);
                    break;

            }
        }
    };

    /**
     * Reached from bindRoom, so mRoomInfo is already set and fetchPushUrl can run its request.
     */
    public void onCreate(){
        KsyLog.d("LiveStreamerPresenter ,onCreate");
        view.shareLive();
        fetchPushUrl();
    }

    /**
     * Does nothing when no room is bound. On success it stores the address and calls
     * startStreaming, which starts the stream only once the countdown flag has been set through
     * setCountDownFinished.
     */
    private void fetchPushUrl() {
        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,getStreamUrlAndStart success");
        if(mRoomInfo!=null){
            // Sends the liveId stored by bindRoom with the request.
            mRoomApi.getPushStreamUrl("live_over_tag", mRoomInfo.roomId,liveId,new ResponseCallback(){
                @Override
                public void onFailure(HttpResponse httpResponse) {
                    LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,getStreamUrlAndStart success");
                }

                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse baseResponse = BaseParser.parseJsonObject(response,
                            QueryPullStreamAddrResponse.class);
                    if (baseResponse.isSuccess()) {
                        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,getStreamUrlAndStart success , url = " +
                                ((QueryPullStreamAddrResponse) baseResponse.getRspObject()).getUrl());

                        // startStreaming reads the address from here. If the countdown has not
                        // finished yet, the address is kept for a later startStreaming call.
                        mRoomInfo.url = ((QueryPullStreamAddrResponse) baseResponse.getRspObject()).getUrl();
                        startStreaming();
                    } else {
                        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,getStreamUrlAndStart success");
                    }
                }
            });
        }
    }
    /**
     * Set once in killStreamer and never cleared, so the kill path runs at most once per
     * presenter.
     */
    private boolean streamKilled;
    /**
     * -1 means no break is pending. A positive value is the time of the last recorded break, and
     * it also keeps handleConnectionBreak from arming a second check.
     */
    private long lastConnectBreakTime = -1;

    /**
     * Handles a break in the connection. The first break records its time, shows the fail prompt
     * and arms a single 30-second check. Later breaks only move the recorded time forward, and
     * only if more than 5 seconds have passed since the last recorded break. For example, a break
     * at t=0 is followed by breaks at t=3s (ignored) and t=8s (recorded), and the 30-second check
     * still fires once.
     */
    private void handleConnectionBreak(){
        // Cleared first, so a check that fires before the next success sees a failed push.
        mPushSuccess = false;
        LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,onConnectionBreak,lastConnectBreakTime lastConnectBreakTime");
        if (lastConnectBreakTime < 0) {
            lastConnectBreakTime = System.currentTimeMillis();
            view.showPushFailPrompt();
            // Drops cancelled tasks from the timer queue before the new one is scheduled.
            mConnectTimer.purge();
            // The task is kept in a field so onPushSuccess can cancel it.
            mConnectTimer.schedule(mConnectCheckTask = new TimerTask() {
                @Override
                public void run() {
                    LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,onConnectionBreak,connectTimer end,time = " + lastConnectBreakTime + ", pushSuccess = " + mPushSuccess);
                    // Runs on the timer thread 30 seconds after the first break. Moving
                    // lastConnectBreakTime forward on later breaks does not delay it; only a push
                    // success in between prevents the kill.
                    if (!mPushSuccess) {
                        LogUtil.i("KSY_LOG_STREAMER","KSY_STREAMER_ERROR_DNS_PARSE_FAILED");
                        view.hidePushFailPrompt();
                        killStreamer();
                    } else {
                        mConnectTimer.purge();
                    }
                }
            }, 30000);

        } else {
            // Breaks closer than 5000 ms to the recorded one leave the time unchanged.
            if (System.currentTimeMillis() - lastConnectBreakTime > 5000) {
                lastConnectBreakTime = System.currentTimeMillis();
            }
        }
    }
    /**
     * Runs on the timer thread. Setting lastConnectBreakTime to now keeps it positive, so any
     * further break goes to the else branch in handleConnectionBreak and arms no new check.
     */
    private void killStreamer() {
        lastConnectBreakTime = System.currentTimeMillis();
        if (!streamKilled) {
            LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,killStreamer");
            streamKilled = true;
            /**
             * 弱网提示
             */

            ((Activity) view).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    view.showTitle(KsyunLiveClient.sApplicationContext.getString(R.string.poor_network_kill_hint));
                }
            });
            // With a network, the server is asked to end the live session; without one, the
            // session is closed locally.
            boolean isNetAvailable = Utils.isNetworkAvailable(KsyunLiveClient.sApplicationContext);
            if(isNetAvailable){
                LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,killStreamer with live over data");
                // liveOver shows the end screen with the server's data on success, or with zeroed
                // values on failure.
                liveOver();
            }else {
                LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,killStreamer without live over data");
                // Stops pushing locally and shows the end screen with placeholder values. It
                // passes the same third argument, true, that liveOver passes on its failure paths.
                stopStreaming();
                EndLiveResponse endLiveResponse = new EndLiveResponse();
                endLiveResponse.setCharmValue(0);
                endLiveResponse.setLiveDesc(UserInfoManager.getUserInfo().getUserAbstract());
                endLiveResponse.setLiveTime((int) System.currentTimeMillis());
                endLiveResponse.setViewerNum(0);
                view.showEndLive(endLiveResponse, mRoomInfo.getRoomId(), true);
            }
        }
    }
    /**
     * Called on a successful push. The pending 30-second check is cancelled, so a later break
     * cannot make it fire early, and mPushSuccess makes one already running do nothing. A
     * positive lastConnectBreakTime means this success recovers from a break, so the fail prompt
     * is hidden and a success title is shown. Resetting the time to -1 lets the next break arm a
     * new check.
     */
    private void onPushSuccess() {
        KsyLog.d("LiveStreamerPresenter ,onPushSuccess,last connection break time = " + lastConnectBreakTime);
        if (mConnectCheckTask != null) {
            mConnectCheckTask.cancel();
        }
        mConnectTimer.purge();
        mPushSuccess = true;
        if (lastConnectBreakTime > 0) {
            view.hidePushFailPrompt();
            view.showTitle(KsyunLiveClient.sApplicationContext.getString(R.string.push_success));
        }
        lastConnectBreakTime = -1;
    }
    /**
     * Treats five delay notices within 60 seconds as a busy network. Example: notices at 0, 10,
     * 20, 30 and 50 s give 50 − 0 < 60, so the title shows and the queue empties. Notices at 0,
     * 20, 40, 55 and 70 s give 70 − 0 = 70, so only the oldest is dropped, leaving 20, 40, 55 and
     * 70.
     */
    private void onSendDelayMessage() {
        long cur = System.currentTimeMillis();
        // The first four notices are only recorded, since there is no full window to compare yet.
        if (mDelayTimestamps.size() < 4) {
            mDelayTimestamps.add(cur);
        } else {
            mDelayTimestamps.add(cur);
            if (cur - mDelayTimestamps.peek() < 60000) {
                // delay reported repeatedly within 1min, show network busy
                LogUtil.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,onSendDelayMessage");
                view.showTitle(KsyunLiveClient.sApplicationContext.getString(R.string.poor_network));
                mDelayTimestamps.clear();
            } else {
                mDelayTimestamps.poll();
            }
        }
    }
    /**
     * Applies the cached grind, whiten and ruddy ratios to the first filter in the manager. A
     * ratio with no cached value leaves that setting as the filter has it.
     */
    private void applyBeautyParams() {
        List<ImgFilterBase> filterList = mStreamer.getImgTexFilterMgt().getFilter();
        // With no filters, it returns and leaves mBeautyFilter as it was.
        if (filterList == null || filterList.isEmpty())
            return;
        mBeautyFilter = filterList.get(0);
        if (mBeautyFilter != null) {
            if (ImgFilterCacheApi.hasGrindRatio()) {
                mBeautyFilter.setGrindRatio(ImgFilterCacheApi.getGrindRatio());
            }
            if (ImgFilterCacheApi.hasWhitenRatio()) {
                mBeautyFilter.setWhitenRatio(ImgFilterCacheApi.getWhitenRatio());
            }
            if (ImgFilterCacheApi.hasRuddyRatio()) {
                mBeautyFilter.setRuddyRatio(ImgFilterCacheApi.getRuddyRatio());
            }
        }
    }
    /**
     * True only when Build.MANUFACTURER and Build.MODEL both match the two literals exactly; the
     * comparison is case-sensitive.
     */
    private boolean isProblemDevice() {
        return android.os.Build.MANUFACTURER.equals("samsung")
                && android.os.Build.MODEL.equals("GT-I9500");
    }
    /**
     * Set by bindRoom and sent with every push address request.
     */
    private int liveId;
    private void startPreview() {
        mStreamer.startCameraPreview();//启动摄像头采集
    }
    private StatsLogReport.OnLogEventListener logEventListener = new StatsLogReport.OnLogEventListener() {
        @Override
        public void onLogEvent(StringBuilder singleLog) {
            KsyLog.d("KSY_LOG_STREAMER","stream log = " + singleLog.toString());
        }
    };

    ////////////////////////////////////////presenter//////////////////////////////////////////////////
    @Override
    public void setSurfaceView(GLSurfaceView previewView) {
        // Builds the only streamer this presenter uses. Each bitrate from GlobalInfo is multiplied
        // by 1000; for example, a configured 600 is passed as 600000.
        mStreamer = new KSYStreamer(KsyunLiveClient.sApplicationContext);
        mStreamer.setPreviewFps(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE);
        mStreamer.setTargetFps(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_FRAMERATE);

        mStreamer.setVideoBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_ORI * 1000, GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MAX * 1000,
                GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_BITRATE_MIN * 1000);

        mStreamer.setAudioBitrate(GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_BITRATE * 1000);
        mStreamer.setPreviewResolution(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION);
        mStreamer.setTargetResolution(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_RESOLUTION);
        // Encode method 2 is forced on the matched device. Otherwise the method is 3 when the
        // configured encoding equals 1, and 2 for any other value.
        if (isProblemDevice()) {
            mStreamer.setEncodeMethod(2);
        } else {
            mStreamer.setEncodeMethod(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_ENCODING == 1
                    ? 3 : 2);
        }
        KsyLog.d("model = " + Build.MODEL + ", manufacture  = " + Build.MANUFACTURER);

        mStreamer.setRotateDegrees(0);
        mStreamer.setAudioSampleRate(GlobalInfo.ENUM_GLOBAL_ANDROID_AUDIO_SAMPLERATE);
        // Integer division, so a GOP of 2000 gives an interval of 2 and 1500 gives 1.
        mStreamer.setIFrameInterval(GlobalInfo.ENUM_GLOBAL_ANDROID_VIDEO_GOP / 1000);
        mStreamer.setEnableStreamStatModule(GlobalInfo.ENUM_GLOBAL_ANDROID_LOG_STATISTICS);
        mStreamer.enableDebugLog(true);
        mStreamer.setFrontCameraMirror(false);
        mStreamer.setDisplayPreview(previewView);

        // Once registered, the streamer's progress and error codes reach the two listeners above.
        mStreamer.setOnInfoListener(infoListener);
        mStreamer.setOnErrorListener(errorListener);

        // Filter 20 is applied by default. If the cached filter status is off,
        // setBeautyEnabled(false) replaces it with filter 0.
        mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 20);
        // The cached status is consulted only when one exists; without it, filter 20 stays on.
        if (ImgFilterCacheApi.hasImgFilterStatus()) {
            boolean isFilterOn = ImgFilterCacheApi.getImgFilterStatus();
            if (!isFilterOn) {
                setBeautyEnabled(false);
            }
        }
        // Runs even after filter 0 was chosen, writing the cached ratios to whatever filter is
        // first in the manager.
        applyBeautyParams();
    }
    @Override
    public void onResume() {
        KsyLog.d("LiveStreamerPresenter ,onResume");
        startPreview();
        mStreamer.onResume();
        mResumed = true;
        // Room state is sent only for a bound room with a nonzero id.
        if(mRoomInfo!=null&&mRoomInfo.getRoomId()!=0){
            Utils.sendUserRoomState(2,mRoomInfo);
        }
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(-1,mRoomInfo == null ? null:mRoomInfo.url,1));
    }

    @Override
    public void bindRoom(RoomInfo mRoomInfo, int liveId) {
        this.mRoomInfo = mRoomInfo;
        this.liveId = liveId;
        view.showRoomInfo(this.mRoomInfo);
        onCreate();
    }

    @Override
    public void setCountDownFinished(boolean finished) {
        countDownFinished = finished;
    }

    @Override
    public void onPause() {
        KsyLog.d("LiveStreamerPresenter ,onPause");
        mStreamer.onPause();
        mStreamer.stopCameraPreview();
        mResumed = false;
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(-1, mRoomInfo == null? null:mRoomInfo.url, 2));
        Utils.sendUserRoomState(-1, mRoomInfo);

    }

    @Override
    public void setBeautyEnabled(boolean on) {
        if (on) {
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 20);
            applyBeautyParams();
        } else {
            mStreamer.getImgTexFilterMgt().setFilter(mStreamer.getGLRender(), 0);
        }
    }

    @Override
    public void onDestroy() {
        KsyLog.d("LiveStreamerPresenter ,onDestroy");
        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(0, null, 0));
        executor.shutdownNow();
        try {
            mConnectTimer.cancel();
        }catch (Exception e){
            e.printStackTrace();
        }
        mStreamer.release();
    }

    @Override
    public synchronized void  startStreaming() {
        KsyLog.d("KSY_LOG_STREAMERLiveStreamerPresenter ,startStreaming");
        KsyLog.d("KSY_LOG_STREAMERrecording = " + mRecording + "<<>>"+"!countDownFinish = " + !countDownFinished);
        // Both conditions must hold: not already pushing, and the countdown finished. mRoomInfo
        // must be non-null here, since its url is read.
        if (!mRecording&&countDownFinished) {
            {
                if (!Utils.isEmpty(mRoomInfo.url)) {
                    // mRecording is set before startStream is called.
                    mRecording=true;
                    // Static flag on the activity class, shared with whatever reads
                    // LiveStreamerActivity.isStreaming.
                    LiveStreamerActivity.isStreaming=true;
                    mStreamer.setUrl(mRoomInfo.url);

                    EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(3, mRoomInfo.url,0));
                    UmengUtils.reportCustomEvent(KsyunLiveClient.sApplicationContext, "live_streamer_start_live_event",
                            "type", "live_stream");
                    mStreamer.startStream();
                    KsyLog.d("KSY_LOG_STREAMERLiveStreamerPresenter ,startStreaming success, url = " + mRoomInfo.getUrl());
                } else {
                    KsyLog.e("KSY_LOG_STREAMERLiveStreamerPresenter ,startStreaming error, url is empty");
                }
            }
        }
    }

    @Override
    public void stopStreaming() {
        KsyLog.d("KSY_LOG_STREAMERLiveStreamerPresenter ,stopStreaming");

        EventBus.getDefault().post(new KsyunEventBus.EventPushStreamStatus(2, mRoomInfo == null?null:mRoomInfo.url,0));
        LiveStreamerActivity.isStreaming=false;
        mStreamer.stopStream();
        mRecording = false;
    }

    @Override
    public void toggleFlash() {
        if(mFlashOn){
            KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,toggleFlash open");
            mStreamer.toggleTorch(false);
            mFlashOn = false;
        }else{
            KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,toggleFlash close");
            mStreamer.toggleTorch(true);
            mFlashOn = true;
        }
    }

    @Override
    public void switchCamera() {
        long curTime = System.currentTimeMillis();
        if (curTime - lastSwitchTime < 1000) {
            KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,switchCamera too frequency");
            return;
        } else {
            lastSwitchTime = curTime;
        }
        mStreamer.switchCamera();
        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,switchCamera");
    }

    @Override
    public void liveOver() {
        if(mRoomApi!=null&&mRoomInfo!=null){
            KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,liveOver");
            mRoomApi.endLive("live_over_tag", mRoomInfo.getRoomId(), new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse httpResponse) {
                    KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,liveOver failure");
                    EndLiveResponse endLiveResponse = new EndLiveResponse();
                    endLiveResponse.setViewerNum(0);
                    endLiveResponse.setCharmValue(0);
                    endLiveResponse.setLiveTime((int)System.currentTimeMillis());
                    view.showEndLive(endLiveResponse,mRoomInfo.getRoomId(),true);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse baseResponse = BaseParser.parseJsonObject(response,
                            EndLiveResponse.class);
                    if (baseResponse.isSuccess()) {
                        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,liveOver success");
                        /** 退出聊天室 */
                        KsyunIMUtil.quitChatRoom(mRoomInfo.getRoomId(), new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {
                                KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter , RongIMClient quitChatRoom success");
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode e) {
                                KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter , RongIMClient quitChatRoom failure");
                            }
                        });
                        view.showEndLive((EndLiveResponse) baseResponse.getRspObject(),mRoomInfo.getRoomId(),false);

                    } else {
                        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter ,liveOver received, failure");
                        EndLiveResponse endLiveResponse = new EndLiveResponse();
                        endLiveResponse.setViewerNum(0);
                        endLiveResponse.setCharmValue(0);
                        endLiveResponse.setLiveTime((int)System.currentTimeMillis());
                        view.showEndLive(endLiveResponse,mRoomInfo.getRoomId(),true);
                    }
                }
            });
        }else{
            ((Activity)view).finish();
        }
    }

    @Override
    public void closeLiveRoom() {
        view.closeLiveRoom();
    }

    @Override
    public boolean isFrontCamera() {
        return mStreamer.isFrontCamera();
    }

    @Override
    public boolean isStartStreaming() {
        KsyLog.i("KSY_LOG_STREAMER","LiveStreamerPresenter isStartStreaming, getUploadedKBytes() = " + mStreamer.getUploadedKBytes());
        return mStreamer.getUploadedKBytes() > 0;
    }


    @Override
    public void reloadAnchorLiveUrl() {
        mRoomApi.getPushStreamUrl("live_over_tag",mRoomInfo.roomId,liveId,new ResponseCallback(){
            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse baseResponse =
                        BaseParser.parseJsonObject(response, QueryPullStreamAddrResponse
                                .class);
                if (baseResponse.isSuccess()) {
                    KsyLog.d("KSY_LOG_STREAMERLiveStreamerPresenter ,getStreamUrlAndStart success , url = "
                            + ((QueryPullStreamAddrResponse) baseResponse.getRspObject()).getUrl());

                    // Guards against a success reply with no response object before the address is
                    // read.
                    if (baseResponse.getRspObject() != null) {
                        String newUrl = ((QueryPullStreamAddrResponse) baseResponse
                                .getRspObject()).getUrl();

                        // An empty new address leaves the current address and stream untouched.
                        if (!TextUtils.isEmpty(newUrl)) {
                            Uri oldUri = Uri.parse(mRoomInfo.url);
                            Uri newUri = Uri.parse(newUrl);
                            KsyLog.d("KSY_LOG_STREAMERreloadAnchorLiveUrl oldUri =" + oldUri.toString() + ",>>>"
                                    + " newUri = " + newUri.toString());
                            // 域名变化时才切换推流地址
                            if (!newUri.getHost().equals(oldUri.getHost())) {

                                // The new address is stored even while paused, so the next
                                // startStreaming uses it.
                                mRoomInfo.url = newUrl;

                                // The restart happens only while resumed. An active stream is
                                // stopped first, so that startStreaming, which skips when
                                // mRecording is true, will start it on the new address.
                                if(mResumed){
                                    KsyLog.d("recording = " + mRecording);
                                    if (mRecording){
                                        stopStreaming();
                                    }
                                    startStreaming();
                                }
                            }
                        }
                    }
                }else{
                    KsyLog.e("KSY_LOG_STREAMER111 LiveStreamerPresenter ,getStreamUrlAndStart failed");
                }
            }

            @Override
            public void onFailure(HttpResponse httpResponse) {
                KsyLog.e("KSY_LOG_STREAMER222 LiveStreamerPresenter ,getStreamUrlAndStart failed");
            }
        });


    }

    @Override
    public ImgTexFilterMgt getFilterMgt() {
        return mStreamer != null? mStreamer.getImgTexFilterMgt() : null;
    }
}
