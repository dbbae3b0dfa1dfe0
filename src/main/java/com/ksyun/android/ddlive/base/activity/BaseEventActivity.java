/*
 * Base activity that registers itself on the default EventBus for its whole life and reacts on the
 * main thread to four kinds of events: network state changes, server responses with error code
 * 1010, push messages and remind messages. Each network event is compared with the last state
 * seen, and one of three UI hooks is called; subclasses supply two of them and may override the
 * third. A 1010 response tears down the login session once per instance and then finishes the
 * activity. A type 1 remind dialog leads into that same path by posting a 1010 response. Push and
 * remind events only act while isForeground, from the base class, is true.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.push.KsyunPushProcessManager;
import com.ksyun.android.ddlive.push.bean.STMailMsg;
import com.ksyun.android.ddlive.push.bean.STSimpleRemindMsg;
import com.ksyun.android.ddlive.push.bean.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.push.bean.STSystemMsg;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.livestreamer.view.LiveStreamerActivity;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.ks3.util.NetworkUtil;

import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此类主要作用
 * <p>1) 提供 Eventbus订阅、推送、消息提示框控制处理接口 </p>
 * <p>2) 提供网络状态变更提醒接口，并接收网络连接变更的通知</p>
 *
 * @see BaseActivity
 */
public abstract class BaseEventActivity extends BaseActivity {

    /**
     * Volatile so a change made on any thread is seen by the push handler, which runs on the main
     * thread; false drops every push message before it is parsed.
     */
    protected volatile boolean isEnablePushEvent = true;// Eventbus推送通知框是否开启
    /**
     * Public flag that starts true for each instance and is cleared when a remind event is handled
     * in the foreground.
     */
    public boolean isNeedLiveOver = true;
    /**
     * Last network state seen, in the codes the handler tests: 0 connected, 1 mobile, 2 no
     * network; seeded in onCreate so the first event has a real baseline.
     */
    private int mLastStatus;
    /**
     * Turned true on the first cookie failure handled in the foreground; nothing in this class
     * resets it, so later 1010 events on this instance skip the logout steps and only finish.
     */
    private AtomicBoolean mIsCheckCookieLogOut = new AtomicBoolean(false); // 确保多次cookie失败的登出消息只处理一次
    /**
     * Created in onCreate and nulled in onDestroy, so it exists only while the activity is
     * registered on the bus.
     */
    private Gson gson;

    public boolean isEnablePushEvent() {
        return isEnablePushEvent;
    }


    public void setIsEnablePushEvent(boolean isEnablePushEvent) {
        this.isEnablePushEvent = isEnablePushEvent;
    }

    /**
     * Seeds mLastStatus before registering, so an event delivered right after register already has
     * a baseline; a device offline at creation starts at 2, and reconnecting then shows the
     * connect tips.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (NetworkUtil.isNetworkConnected(this)) {
            mLastStatus = 0;
        } else {
            mLastStatus = 2;
        }
        gson = new Gson();
        EventBus.getDefault().register(this);
    }


    @Override
    protected void onDestroy() {
        // Unregistering before nulling gson means no later push event can reach the parser with a
        // null Gson.
        EventBus.getDefault().unregister(this);
        gson = null;
        super.onDestroy();

    }

    /**
     * 网络状态变动的通知/网络状态切换的UI展示.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventNetwork eventNetwork) {
        KsyLog.d("eventNetwork.getNetworkState() = " + eventNetwork.getNetworkState() + "<<>>mLastStatus= " + mLastStatus);

        // Only transitions are announced. For example, last 2 and new 0 shows the connect tips,
        // last 0 and new 2 shows the disconnect tips, and last 2 and new 1 shows the mobile tip.
        // Last 0 and new 1, or last 1 and new 0, shows nothing and only updates the state.
        if (mLastStatus == 2 && eventNetwork.getNetworkState() == 0) {
            // 从无网络变为有网络
            onShowNetworkConnectUI();
            KsyLog.d("wifi " + " net ");
        } else if (mLastStatus != 2 && eventNetwork.getNetworkState() == 2) {
            // 有网络变为无网络
            onShowNetworkDisconnectUI();
            KsyLog.d("not net ");
        } else if (mLastStatus == 2 && eventNetwork.getNetworkState() == 1) {
            KsyLog.d("mobile 4g ");
            // 从无网络切换到移动4G网络
            onShowWifiToMobileChangeUI();
        }

        // Updated on every event, repeats included, so the next event is compared with this one.
        mLastStatus = eventNetwork.getNetworkState();
    }

    /**
     * 网络连接时 ，弹出Tips
     */
    protected abstract void onShowNetworkConnectUI();

    /**
     * 网络断开时，弹出Tips
     */
    protected abstract void onShowNetworkDisconnectUI();

    /**
     * 切换为移动网络时，默认会提示用户
     */
    protected void onShowWifiToMobileChangeUI() {
        // 默认会提示用户，切换为移动4G网络
        showSnackBar(getResources().getString(R.string.mobile_net_connected), false);
    }

    /**
     * 处理cookie校验失败：停止轮询，断开IM连接，清空登录数据并退出当前界面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventResponse event) {
        // 1010 is the only code this handler acts on, treated as a failed cookie check; every
        // other code is ignored.
        if (event.getErrorCode() == 1010) {
            // Debug builds skip the logout steps and notify the client's leave-live listener
            // instead; the activity still finishes below.
            if (ModuleConfigHolder.isDebug()) {
                KsyunLiveClient.getClientConfiguration().getLeaveLiveListener().onLeaveLiveAction(this, 1010, "校验cookie失败");
            } else if(isForeground && !mIsCheckCookieLogOut.get()) {
                // Marked before the teardown, so any later 1010 on this instance, including one
                // posted from showForbidInfo, skips these steps.
                mIsCheckCookieLogOut.compareAndSet(false,true);
                // Teardown order: stop cookie polling, announce logout, drop IM and push, clear
                // the user and switch the database account, set sLoginState, then open the login
                // screen.
                stopHeartBeatCheckCookies();
                EventBus.getDefault().post(new KsyunEventBus.EventLogout());
                KsyunIMUtil.disconnect();
                KsyunPushProcessManager.getInstance().disablePush(getApplicationContext());
                UserInfoManager.clearUserInfo();
                OrmPersistManager.getInstance(getApplicationContext()).changeAccount();
                LogUtil.e("LogUtil", "COOKIE FAILED");
                StartPageActivity.sLoginState = 2;
                RouterManager.getInstance(this).getService().openLogin(true);
            }
            // Reached for every 1010 whether or not the teardown ran, so each subscribed instance
            // of this class closes, background ones included.
            finish();
        }
    }



    /**
     * 接收推送消息事件，并处理
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPushMessage pushEvent) {
        LogUtil.d("ZXY_LOG_", pushEvent.toString());
        // Dropped while disabled or in the background, so only the visible activity shows the
        // snack bar.
        if (!isEnablePushEvent || !isForeground) {
            return;
        }
        // Only vendor 1 is parsed; other vendors are ignored.
        switch (pushEvent.getVender()) {
            case 1:
                // 仅处理厂商类型为1的推送
                boolean disablePush = false;
                String snacBarContent = this.getResources().getString(R.string.push_snack_bar_default);
                // Time, MessageType and No are required. A missing key throws JSONException, which
                // the catch only prints, and then no snack bar is shown.
                try {
                    JSONObject jsonObject = new JSONObject(pushEvent.getMessage());
                    int time = jsonObject.getInt("Time");
                    int MessageType = jsonObject.getInt("MessageType");//消息类型 2:邮件消息；3：提醒消息
                    int No = jsonObject.getInt("No");
                    STMailMsg mailMsg;
                    // Mail messages (2) and unknown types keep the default snack bar text;
                    // reminders (3) replace it with their Alert field.
                    switch (MessageType) {
                        case 2://邮件消息
                            String mailModel = jsonObject.getString("MailMsg");
                            if (!TextUtils.isEmpty(mailModel)) {
                                mailMsg = gson.fromJson(mailModel, STMailMsg.class);
                            }
                            break;
                        case 3://提醒消息
                            String remindModel = jsonObject.getString("RemindMsg");
                            // RemindMsg is a JSON string nested inside the message, so it is
                            // parsed a second time.
                            JSONObject object = new JSONObject(remindModel);
                            int remindMessageType = object.getInt("RemindMsgType");
                            String alertStr = object.getString("Alert");
                            snacBarContent = alertStr;
                            switch (remindMessageType) {
                                case 14://直播开始的推送消息
                                    String startLiveJson = object.getString("StartLiveRemindMsg");
                                    if (!TextUtils.isEmpty(startLiveJson)) {
                                        STStartLiveRemindMsg startLiveRemindMsg = gson.fromJson(startLiveJson, STStartLiveRemindMsg.class);
                                        // Passes the streamer's OpenId along with the ToggleFollow
                                        // key, so the answer can differ per streamer.
                                        disablePush = NotifyCacheApi.isDisableToShownPushMsg(getApplicationContext(), startLiveRemindMsg
                                                .getOpenId(), "ToggleFollow");
                                    }
                                    break;
                                case 2:
                                case 3:
                                case 4:
                                case 7:
                                case 15:
                                    // 其他提醒消息无需额外处理
                                    break;
                                case 13:
                                    String simpleJson = object.getString("SimpleRemindMsg");
                                    if (!TextUtils.isEmpty(simpleJson)) {
                                        STSimpleRemindMsg simpleRemindMsg = gson.fromJson(simpleJson, STSimpleRemindMsg.class);
                                    }
                                    break;
                                case 9:
                                    // 通知用户：有用户关注了你
                                    String relationJson = object.getString("RelationMsg");
                                    if (!TextUtils.isEmpty(relationJson)) {
                                        STRelationMsg relationMsg = gson.fromJson(relationJson, STRelationMsg.class);
                                        // Unlike the start-live check, this one passes only the
                                        // ToggleFans key, with no user id.
                                        disablePush = NotifyCacheApi.isDisableToShownPushMsg(getApplicationContext(), "ToggleFans");
                                    }
                                    break;
                                case 8:
                                    //系统消息
                                    String systemJson = object.getString("SystemMsg");
                                    if (!TextUtils.isEmpty(systemJson)) {
                                        STSystemMsg systemMsg = gson.fromJson(systemJson, STSystemMsg.class);
                                    }
                                    break;
                            }
                            break;
                        default:
                            break;
                    }
                    // Reached for every message that parsed, including unlisted remind types,
                    // which show their Alert text.
                    showSnackBar(snacBarContent, disablePush);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 处理提醒消息（如禁播），弹出提示框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventRemindMsg remindEvent) {
        // Ignored in the background, so only the visible activity shows the dialog.
        if (isForeground) {
            isNeedLiveOver = false;
            // On a streaming activity the presenter is destroyed before the dialog appears.
            if (this instanceof LiveStreamerActivity) {
                LiveStreamerActivity liveStreamerActivity = (LiveStreamerActivity) this;
                if (liveStreamerActivity.presenter != null) {
                    liveStreamerActivity.presenter.onDestroy();
                }
            }
            int remindType = remindEvent.getType();
            showForbidInfo(remindEvent.getText(), remindType);
        }
    }

    /**
     * Simple confirm dialog; its button adds no action beyond what DialogUtil does on click.
     */
    protected void showWarningInfo(String text) {
        DialogUtil.getInstants(BaseEventActivity.this).
                CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title), text,
                        getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                    }
                }, true, false);
    }

    protected void showForbidInfo(String text, final int remindType) {
        DialogUtil.getInstants(BaseEventActivity.this).
                CreateDialog(getResources().getString(R.string.activity_my_manager_dialog_title), text.toString(),
                        getResources().getString(R.string.confirm), new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        // Type 2 ends the live on a streaming activity once the user confirms.
                        // Type 1 posts a 1010 response, which runs the cookie-failure logout in
                        // onEventMainThread(EventResponse). Other types just close the dialog.
                        if (remindType == 2) {
                            if (BaseEventActivity.this instanceof LiveStreamerActivity) {
                                LiveStreamerActivity liveStreamerActivity = (LiveStreamerActivity) BaseEventActivity.this;
                                liveStreamerActivity.isLiveOn = false;
                                liveStreamerActivity.getPresenter().liveOver();
                            }
                        } else if (remindType == 1) {
                            EventBus.getDefault().post(new KsyunEventBus.EventResponse(1010));
                        }

                    }
                }, true, false);
    }

    /**
     * Anchored to the window's content view; disablePush true skips it entirely.
     */
    protected void showSnackBar(String message, boolean disablePush) {
        if (!disablePush) {
            TopSnakeBarUtil.showSnakeBar(message, findViewById(android.R.id.content));
        }
    }

    /**
     * 开启心跳轮询校验cookie
     */
    public void startHeartBeatCheckCookies() {
        // Only posts the request; whichever subscriber handles EventStartService does the polling,
        // and stopHeartBeatCheckCookies posts false to end it.
        EventBus.getDefault().post(new KsyunEventBus.EventStartService(true));
    }

    public void stopHeartBeatCheckCookies() {
        EventBus.getDefault().post(new KsyunEventBus.EventStartService(false));
    }
}
