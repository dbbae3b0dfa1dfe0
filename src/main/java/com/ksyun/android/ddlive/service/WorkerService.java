/*
 * Background service that keeps the server informed of the user's state and runs downloads
 * requested over EventBus. onCreate builds a three-thread pool, submits a heartbeat loop to it and
 * registers for events. The loop builds a state report from the volatile fields userState,
 * roomInfo and pushStreamStatus, sends it through reportUserState, then sleeps for an interval
 * chosen from those same fields. Main-thread handlers update those fields or send immediate
 * reports, while background handlers queue file and gift downloads and unzip gift archives. The
 * static heartBeatEnabled flag gates every report, looped or event-driven.
 */
package com.ksyun.android.ddlive.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.coolerfall.download.DownloadCallback;
import com.coolerfall.download.DownloadManager;
import com.coolerfall.download.DownloadRequest;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.business.RoomInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReq;
import com.ksyun.android.ddlive.bean.protocol.request.ReportUserStateReqBuilder;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.ReportUserStateRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.gift.GiftManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.utils.FileUtil;
import com.ksyun.android.ddlive.utils.NetworkUtil;
import com.ksyun.android.ddlive.utils.PlayerLogClient;
import com.ksyun.android.ddlive.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WorkerService extends Service {


    /**
     * Created in onCreate, so it is null before then. Core and maximum size are both 3 with an
     * unbounded queue, and in this class only the heartbeat loop is submitted to it.
     */
    private ThreadPoolExecutor executor = null;

    /**
     * Loop condition for the heartbeat thread, cleared by stopWorker. It is volatile so the loop
     * thread sees the change, which it notices only after its current sleep ends.
     */
    private volatile boolean running = true;

    //当前用户状态,-1 还没集成IM, 未登录, 有切换登录, 1刷礼物等,已登录, 未进入房间, 2主播,观众,管理员,已登录, 已进入房间
    private volatile int userState  = 1;

    //当前用户所在直播间信息
    private volatile RoomInfo roomInfo = null;

    private UserApi userApi = new UserApi();

    private UniversalApi universalApi = new UniversalApi();

    private DownloadManager downloadManager = new DownloadManager(3);

    private DownloadManager giftDownloadManager = new DownloadManager(3);


    /**
     * Written by main-thread event handlers and read by the heartbeat thread, hence volatile.
     * pushStreamStatus picks the in-room interval and is sent with each heartbeat.
     */
    private volatile int pushStreamStatus = 0;
    private volatile int liveEventType = 0;

    /**
     * Static, so its value outlives a single service instance. It starts false, so nothing is
     * reported until an EventStartService with ifStart true arrives.
     */
    private static AtomicBoolean heartBeatEnabled = new AtomicBoolean(false);

    /**
     * 上报用户状态
     */
    private void reportUserState(ReportUserStateReq reportUserStateReq) {
        // While disabled, this also drops the immediate reports sent from the push-status handler.
        if (!heartBeatEnabled.get()) {
            return;
        }
        // The send is asynchronous. A failure is only logged, and nothing is resent until the next
        // heartbeat.
        UserApi.reportUserStatus("default_tag", reportUserStateReq, new ResponseCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse<ReportUserStateRsp> response = BaseParser.parseJsonObject(jsonObject, ReportUserStateRsp.class);
                // Only a successful response whose RoomLiveType is 2 is forwarded on EventBus as
                // EventReportHeartBeatResponse; other successes are just logged.
                if (response.isSuccess() && response.getRspObject() != null &&
                        response.getRspObject().RoomLiveType == 2) {
                    LogUtil.d("heartbeat", "WorkService - reportHeartBeat - onSuccess - ENUM_ROOM_NO_LIVE");
                    EventBus.getDefault().post(new KsyunEventBus.EventReportHeartBeatResponse(response.getRspObject()));
                }
                LogUtil.d("WorkerService", "report user state success");
            }

            @Override
            public void onFailure(HttpResponse response) {
                LogUtil.d("WorkerService", "report user state failed");
            }
        });
    }

    /**
     * Submits one long-running task that holds an executor thread until running becomes false. It
     * must be called after onCreate has created the executor.
     */
    private void startHeartBeatLoop() {
        executor.execute(new Runnable() {

            @Override
            public void run() {
                // An InterruptedException is printed and the loop continues, so interruption does
                // not stop it; only clearing running does.
                while (running) {
                    try {
                        // While heartbeats are disabled the loop waits for the start event.
                        if (!heartBeatEnabled.get()) {
                            Thread.sleep(200);
                            continue;
                        }
                        long sleepTime;
                        // The interval in ms depends on userState. For 2 it starts from
                        // heart_beat_inroom_interval; pushStreamStatus 1, 3 or 4 switches it to
                        // ENUM_GLOBAL_HEARTBEAT_LIVE, and 2 switches it to
                        // heart_beat_outroom_interval. For 1 it uses heart_beat_outroom_interval,
                        // and any other value, such as -1 after logout, waits 30000 ms. Example:
                        // userState 2, pushStreamStatus 3 and ENUM_GLOBAL_HEARTBEAT_LIVE of 5
                        // gives 5000 ms.
                        if (userState == 2) {
                            //已进入房间时的心跳间隔
                            sleepTime = GlobalInfo.heart_beat_inroom_interval * 1000;
                            switch (pushStreamStatus) {
                                case 1:
                                case 3:
                                case 4:
                                    sleepTime = GlobalInfo.ENUM_GLOBAL_HEARTBEAT_LIVE * 1000;
                                    break;
                                case 2:
                                    sleepTime = GlobalInfo.heart_beat_outroom_interval * 1000;
                                    break;
                                default:
                                    break;
                            }
                        } else if (userState == 1) {
                            sleepTime = GlobalInfo.heart_beat_outroom_interval * 1000;
                        } else {
                            sleepTime = 30000L;
                        }

                        LogUtil.d("LogUtil", "sleep time = " + sleepTime);

                        // A report goes out only when the stored cookie is non-empty. The enabled
                        // flag is checked again because it may have been cleared since the top of
                        // the iteration. Without a cookie the loop still sleeps the full interval.
                        if (!Utils.isEmpty(UserInfoManager.getCookie()) && heartBeatEnabled.get()) {
                            LogUtil.d("WorkerService", "report user state :" + userState);
                            // A null roomInfo yields room id 0 and no push URL. liveEventType is
                            // always sent as 0 here, unlike the event-driven reports.
                            ReportUserStateReq reportUserStateReq = new ReportUserStateReqBuilder()
                                    .setUserState(userState)
                                    .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                                    .setPushStreamStat(pushStreamStatus)
                                    .setLiveEventType(0)
                                    .setPushStreamUrl(roomInfo == null ? null : roomInfo.getUrl())
                                    .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                                    .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                                    .setClientTimestamp(System.currentTimeMillis())
                                    .createReportUserStateReq();
                            // The player event records are fetched between
                            // beforeHeartbeatSendReport and afterHeartbeatSendReport and attached
                            // to this request, so keep the three calls in this order. The after
                            // call runs once the request is handed off, not when the server
                            // answers.
                            PlayerLogClient.getInstance().beforeHeartbeatSendReport();
                            reportUserStateReq.setPlayEventList(PlayerLogClient.getInstance().generateRecordList());
                            reportUserState(reportUserStateReq);
                            PlayerLogClient.getInstance().afterHeartbeatSendReport();
                        }
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Clears the flag, then shuts down. shutdown rejects new tasks but does not interrupt the
     * loop, which ends after its current sleep.
     */
    public void stopWorker() {
        running = false;
        executor.shutdown();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * The executor must exist before startHeartBeatLoop uses it. Because registration comes last,
     * events are delivered only once the loop has been submitted.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        executor = new ThreadPoolExecutor(3, 3, 0L,
                TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
        startHeartBeatLoop();
        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters first so no further events are delivered, then stops the loop. heartBeatEnabled,
     * being static, keeps its value.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        stopWorker();
    }

    /**
     * Runs on an EventBus background thread. A URL already downloading in downloadManager is
     * skipped and an empty URL is ignored. The callbacks only log outcomes.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(KsyunEventBus.DownloadCreateEvent event) {
        LogUtil.d("WorkerService", "下载地址:" + event.getDownloadUrl());
        if (downloadManager.isDownloading(event.getDownloadUrl())) {
            LogUtil.d("WorkerService", "WorkerService->onEvent:任务下载中");
        } else {
            if (!TextUtils.isEmpty(event.getDownloadUrl())) {
                // Swaps the event's network values: 1 becomes 2, 2 becomes 1, and any other value
                // becomes 0 before it reaches setAllowedNetworkTypes.
                int dealNetType = 0;
                if (1 == event.getNetworkTypes()) {
                    dealNetType = 2;
                } else if (2 == event.getNetworkTypes()) {
                    dealNetType = 1;
                } else {
                    dealNetType = 0;
                }
                // The download id is narrowed from long to int, keeping only its low 32 bits.
                DownloadRequest downloadRequest = new DownloadRequest()
                        .setDownloadId((int) event.getDownloadId())
                        .setUrl(event.getDownloadUrl())
                        .setDestFilePath(event.getSavePath())
                        .setAllowedNetworkTypes(getApplicationContext(), dealNetType)
                        .setDownloadCallback(new DownloadCallback() {
                            @Override
                            public void onStart(final int downloadId, final long totalBytes) {

                            }

                            @Override
                            public void onRetry(int downloadId) {

                            }

                            @Override
                            public void onProgress(final int downloadId, final long bytesWritten, final long totalBytes) {

                            }

                            @Override
                            public void onSuccess(final int downloadId, final String filePath) {
                                LogUtil.d("WorkerService", "下载成功：" + downloadId);
                            }

                            @Override
                            public void onFailure(final int downloadId, final int statusCode, final String errMsg) {
                                LogUtil.d("WorkerService", "下载失败：" + errMsg);
                            }
                        });
                downloadManager.add(downloadRequest);
            }
        }
    }

    /**
     * Queues a gift file with up to two retries. On success, a zip archive is handed to the
     * UnzipEvent handler below, and any other file posts GiftLoadingEvent at once. A failure posts
     * the same GiftLoadingEvent, so that event is posted whether or not the file arrived.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(KsyunEventBus.DownloadGiftEvent event) {
        LogUtil.d("GIFT", "WorkerService->onEvent:礼物下载地址:" + event.getDownloadUrl());
        if (!TextUtils.isEmpty(event.getDownloadUrl())) {
            DownloadRequest downloadRequest = new DownloadRequest()
                    .setDownloadId((int) event.getDownloadId())
                    .setUrl(event.getDownloadUrl())
                    .setDestFilePath(event.getGiftSavePath())
                    .setRetryTime(2)
                    .setDownloadCallback(new DownloadCallback() {
                        @Override
                        public void onStart(int downloadId, long totalBytes) {

                        }

                        @Override
                        public void onRetry(int retryTime) {
                            LogUtil.d("GIFT", "WorkerService->onPlayRetry:" + retryTime);
                        }

                        @Override
                        public void onProgress(int downloadId, long bytesWritten, long totalBytes) {

                        }

                        @Override
                        public void onSuccess(int downloadId, String filePath) {
                            LogUtil.d("GIFT", "WorkerService->onSuccess:" + filePath);
                            if (FileUtil.isZipFile(filePath)) {
                                LogUtil.d("GIFT", "WorkerService->onSuccess: " + event.getDownloadUrl() + ", Zip包下载完成，准备解压" + downloadId);
                                KsyunEventBus.UnzipEvent unzipEvent = new KsyunEventBus.UnzipEvent(filePath, FileUtil.getUnZipFilePath(filePath), downloadId);
                                EventBus.getDefault().post(unzipEvent);
                            } else {
                                EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM, 1, downloadId));
                            }
                        }

                        @Override
                        public void onFailure(int downloadId, int statusCode, String errMsg) {
                            LogUtil.d("GIFT", "WorkerService->onFailure:" + event.getDownloadUrl() + " ," + errMsg);
                            EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM, 1, downloadId));
                        }
                    });
            // giftType 2 with a URL lacking .png gets HIGH priority. Every other gift gets LOW,
            // for example giftType 2 with a .png URL, or any other type.
            if (event.getGiftType() == 2 && !event.getDownloadUrl().contains(".png")) {
                downloadRequest.setPriority(DownloadRequest.Priority.HIGH);
            } else {
                downloadRequest.setPriority(DownloadRequest.Priority.LOW);
            }
            // Gift downloads go to a separate manager rather than the shared field, so
            // duplicate checks do not cover them.
            giftDownloadManager.add(downloadRequest);
        }
    }

    /**
     * Logout only sets userState to -1, which gives the heartbeat loop its 30000 ms interval;
     * roomInfo keeps its last value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventLogout event) {
        userState = -1;
    }

    /**
     * Stores liveEventType first, so every report below carries the new value. Status -1 changes
     * nothing, and 0, 3 and 4 are only stored for the loop. 1 and 2 are reported at once with
     * event.status but not stored, so the loop keeps the previous pushStreamStatus. Any other
     * value is stored and reported.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventPushStreamStatus event) {
        liveEventType = event.liveEventType;
        switch (event.status) {
            case -1:
                break;
            case 0:
                pushStreamStatus = event.status;
                break;
            case 1:
                reportUserState(new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(event.status)
                        .setPushStreamUrl(event.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq());
                break;
            case 2:
                reportUserState(new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(event.status)
                        .setPushStreamUrl(event.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq());
                break;
            case 3:
            case 4:
                pushStreamStatus = event.status;
                break;
            default:
                pushStreamStatus = event.status;
                reportUserState(new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(pushStreamStatus)
                        .setPushStreamUrl(event.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq());
                break;
        }
        // A liveEventType of 1 or 2 sends a further report with the stored pushStreamStatus. So
        // status 1 with liveEventType 1 sends two reports back to back: one with status 1 and one
        // with the older stored status.
        switch (event.liveEventType) {
            case 1:
            case 2:
                reportUserState(new ReportUserStateReqBuilder()
                        .setUserState(userState)
                        .setRoomId(roomInfo == null ? 0 : roomInfo.getRoomId())
                        .setPushStreamStat(pushStreamStatus)
                        .setPushStreamUrl(event.pushUrl)
                        .setLiveEventType(liveEventType)
                        .setNetworkType(NetworkUtil.GetNetworkType(getApplicationContext()).getType())
                        .setNetworkStandard(NetworkUtil.GetNetworkType(getApplicationContext()).getStandard())
                        .setClientTimestamp(System.currentTimeMillis())
                        .createReportUserStateReq());
                break;
            default:
                break;
        }
    }

    /**
     * Replaces both fields from the event; the heartbeat loop picks them up on its next iteration,
     * not at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventRoomEnterLeftMessage event) {
        userState = event.userState;
        roomInfo = event.roomInfo;
    }

    /**
     * compareAndSet makes repeated start or stop events no-ops. After enabling, a waiting loop
     * resumes within its 200 ms poll.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventStartService event) {
        if (event.ifStart) {
            LogUtil.d("WorkerService", "startHeartBeat");
            heartBeatEnabled.compareAndSet(false, true);
        } else {
            LogUtil.d("WorkerService", "stopHeartBeat");
            heartBeatEnabled.compareAndSet(true, false);
        }
    }

    /**
     * Runs on a background thread after a gift zip finishes downloading. GiftLoadingEvent is
     * posted only when unzipping succeeds; on an IOException the error is printed and no event
     * follows.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEvent(KsyunEventBus.UnzipEvent event) {
        try {
            LogUtil.d("GIFT", "WorkerService->onSuccess: Zip包开始解压");
            FileUtil.unzipFile(new File(event.zipFilePath), new File(event.unzipFolderUrl), event.downloadId);
            LogUtil.d("GIFT", "WorkerService->onSuccess: Zip包解压完成");
            EventBus.getDefault().post(new KsyunEventBus.GiftLoadingEvent(GiftManager.LOAD_TYPE_ITEM, 1, event.downloadId));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
