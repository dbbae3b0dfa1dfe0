/*
 * Turns pass-through push payloads into in-app events or system notifications, and registers this
 * install's push id with the server. onMessage drops a message only when retry is enabled and
 * KsyPushTaskEventUtil.judgePushMsgIsExist reports it as already seen; otherwise dealMessage
 * parses the JSON envelope. For MessageType 3, dealMessage picks a title, body text, target
 * Intent, target activity class and a suppression flag from the nested RemindMsgType.
 * judgeShownWays then either posts the raw message on EventBus when the app is in the foreground
 * or builds a notification. The shared Gson instance and the lazily created PushApi live on the
 * single instance returned by getInstance.
 */
package com.ksyun.android.ddlive.push;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STRelationMsg;
import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.dao.api.NotifyCacheApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.webview.view.AdvertisementWebViewActivity;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.push.bean.STAnchormanBlackListMsg;
import com.ksyun.android.ddlive.push.bean.STAnchormanRightMsg;
import com.ksyun.android.ddlive.push.bean.STHtmlAdvertiseMsg;
import com.ksyun.android.ddlive.push.bean.STPictureAdvertiseMsg;
import com.ksyun.android.ddlive.push.bean.STSimpleRemindMsg;
import com.ksyun.android.ddlive.push.bean.STStartLiveRemindMsg;
import com.ksyun.android.ddlive.push.bean.STSystemMsg;
import com.ksyun.android.ddlive.push.bean.PushPlatform;
import com.ksyun.android.ddlive.push.bean.PushVender;
import com.ksyun.android.ddlive.push.http.PushApi;
import com.ksyun.android.ddlive.ui.enterance.view.SplashActivity;
import com.ksyun.android.ddlive.ui.liveplayer.view.LivePlayerNewActivity;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.UserInfoActivity;
import com.ksyun.android.ddlive.utils.Utils;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接收到推送消息统一消息处理
 */
public class KsyunPushEvent implements IPushReceiverListener {

    public final static int FAKE_ROOM_ID = 100;

    /**
     * Every notification is posted with this same id, so NotificationManager replaces a
     * still-visible earlier push notification rather than stacking a second one.
     */
    private final static int NOTIFICATION_ID = 1;
    private static final String TAG = "KsyunPushEvent";

    /**
     * Created on the first bindPush call and reused for later calls.
     */
    private PushApi api;

    private static KsyunPushEvent mInstance = null;

    /**
     * Shared parser that turns the nested payload strings into the ST* bean classes.
     */
    private Gson gson = new Gson();

    private KsyunPushEvent() {
    }

    /**
     * 实现性单例模式
     *
     * @return KsyunPushEvent的实例
     */
    public static KsyunPushEvent getInstance() {

        // The outer check skips locking once the instance exists; the inner check under the class
        // lock stops two racing first callers from each creating an instance.
        if (mInstance == null) {
            synchronized (KsyunPushEvent.class) {
                if (mInstance == null) {
                    mInstance = new KsyunPushEvent();
                }
            }
        }

        return mInstance;
    }

    /**
     * Binds the push id to the signed-in user on the server (/message/bindpush).
     */
    public void bindPush(String registrationId) {
        if (api == null) {
            api = new PushApi();
        }
        // Vendor and platform are fixed to JPush and Android, TAG is passed as the first argument,
        // and the registration id is forwarded exactly as given.
        api.doBindPushAction(TAG, PushVender.VENDER_JPUSH, PushPlatform.PLATFORM_ANDROID, null, registrationId,
                new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        // The outcome is only logged; nothing is stored and the bind is not
                        // retried here.
                        LogUtil.d(TAG, "bind push: " + BaseParser.parseJsonObject(jsonObject, null).isSuccess());
                    }

                    @Override
                    public void onFailure(HttpResponse response) {
                        // Failure is only logged, so the server stays unbound until bindPush is
                        // called again.
                        LogUtil.d(TAG, "bind push failed");
                    }
                });
    }

    @Override
    public void onMessage(Context context, String message) {
        // Logs the full raw payload before any duplicate check.
        Log.d(TAG, "onPushMessageArrival : " + message);

        // 处理从push收到消息的地方
        // 先判断下缓存中，消息是否已存在
        if ((!ModuleConfigHolder.isRetryEnabled())
                || !KsyPushTaskEventUtil.judgePushMsgIsExist(context, message)) {
            dealMessage(message, context);
        }
    }

    /**
     * 处理已校验完成的推送消息数据
     *
     * @param message 透传内容
     * @param context 上下文内容
     */
    private void dealMessage(String message, Context context) {

        // Defaults used for message types that never set their own title and text; type 3 replaces
        // both.
        String title = "";
        String content = "";
        title = context.getResources().getString(R.string.push_title_default);
        content = context.getResources().getString(R.string.push_content_default);
        // Set only by remind subtypes 9 and 14; it blocks the background notification but not the
        // foreground event.
        boolean isDisableToShowPushMsg = false;
        Class<?> activtyClass = null;
        // Stays null for every type or subtype without a handler, so in the background such
        // messages produce no notification at all.
        Intent notificationIntent = null;

        // A null or empty payload returns silently; the resource lookups above have already run by
        // this point.
        if (TextUtils.isEmpty(message)) {
            return;
        }

        // Any JSONException aborts the whole message, so neither an event nor a notification is
        // produced. This covers malformed text, a missing MessageType and a missing nested key
        // such as Alert or the subtype's payload field.
        try {
            JSONObject jsonObject = new JSONObject(message);
            // getInt throws if the key is absent or not numeric, which lands in the catch below.
            int msgType = jsonObject.getInt("MessageType");
            switch (msgType) {
                // Types 1, 2 and 4 keep the default title and text and a null intent. They are
                // still posted as events when the app is in the foreground.
                case 1:
                    // 暂时不做处理
                    break;
                case 2:
                    // 暂时不做处理
                    break;
                case 3:
                    // 提醒消息
                    String remindMsg = jsonObject.getString("RemindMsg");
                    JSONObject remindMsgJson = new JSONObject(remindMsg);
                    int remindMsgType = remindMsgJson.getInt("RemindMsgType");
                    // Alert is mandatory for every remind subtype and becomes the notification
                    // body; the title switches to the app name.
                    content = remindMsgJson.getString("Alert");
                    title = context.getResources().getString(R.string.app_name);
                    // Subtypes 1 to 7 and 10 to 12 only keep the Alert text and app-name title, so
                    // with a null intent they never raise a background notification.
                    switch (remindMsgType) {
                        case 1:

                            break;
                        case 2:

                            break;
                        case 3:

                            break;
                        case 4:

                            break;
                        case 5:

                            break;
                        case 6:

                            break;
                        case 7:

                            break;
                        case 8:
                            // 系统通知
                            String systemMsg = remindMsgJson.getString("SystemMsg");
                            if (!TextUtils.isEmpty(systemMsg)) {
                                STSystemMsg systemMsgInfo = gson.fromJson(systemMsg, STSystemMsg.class);
                            }
                            break;
                        case 9:
                            // 关注异动消息通知

                            String relationMsg = remindMsgJson.getString("RelationMsg");
                            if (!TextUtils.isEmpty(relationMsg)) {
                                // 解析异动消息
                                STRelationMsg relationMsgInfo = gson.fromJson(relationMsg, STRelationMsg.class);
                                // Checks the "ToggleFans" switch through NotifyCacheApi; a true
                                // result suppresses only the background notification.
                                isDisableToShowPushMsg = NotifyCacheApi.isDisableToShownPushMsg(context, "ToggleFans");
                                //关注 主播发生异动跳去主播首页
                                notificationIntent = new Intent(context.getApplicationContext(), UserInfoActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putInt("KEY_ANCHOR_OPEN_ID", relationMsgInfo.getOpenId());
                                notificationIntent.putExtras(bundle);
                                // Must name the same activity as the intent, because
                                // judgeShownWays builds the back stack from this class.
                                activtyClass = UserInfoActivity.class;
                            }
                            break;
                        case 10:

                            break;
                        case 11:

                            break;
                        case 12:

                            break;
                        case 13:   // 内部提醒
                            // The parsed payload does not change the result; a simple remind
                            // always opens SplashActivity.
                            String simpleRemindMsg = remindMsgJson.getString("SimpleRemindMsg");
                            if (!TextUtils.isEmpty(simpleRemindMsg)) {
                                STSimpleRemindMsg simpleRemindMsgInfo = gson.fromJson(simpleRemindMsg, STSimpleRemindMsg.class);
                                notificationIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                                activtyClass = SplashActivity.class;
                            }
                            break;
                        case 14:  //开播推送通知
                            String startLiveRemindMsg = remindMsgJson.getString("StartLiveRemindMsg");
                            LogUtil.d(TAG, "KsyunPushEvent->dealMessage:开播" + startLiveRemindMsg);
                            if (!TextUtils.isEmpty(startLiveRemindMsg)) {
                                STStartLiveRemindMsg startLiveRemindMsgInfo = gson.fromJson(startLiveRemindMsg, STStartLiveRemindMsg.class);
                                // Unlike subtype 9, this check is per anchor, keyed by the
                                // anchor's open id and the "ToggleFollow" switch.
                                isDisableToShowPushMsg = NotifyCacheApi.isDisableToShownPushMsg(context, startLiveRemindMsgInfo.getOpenId(), "ToggleFollow");
                                StringBuffer stringBuffer = new StringBuffer();
                                stringBuffer.append("ksyqiutian://route/livePlay")
                                        .append("?");
                                stringBuffer.append("KEY_ROOM_ID").append("=")
                                        .append(startLiveRemindMsgInfo.getRoomId()).append("&");
                                stringBuffer.append("KEY_ANCHOR_OPEN_ID").append("=")
                                        .append(startLiveRemindMsgInfo.getOpenId()).append("&");
                                stringBuffer.append("KEY_ANCHOR_NAME").append("=")
                                        .append(startLiveRemindMsgInfo.getName()).append("&");
                                stringBuffer.append("KEY_ANCHOR_URL").append("=")
                                        .append(startLiveRemindMsgInfo.getImageUrl()).append("&");
                                stringBuffer.append("KEY_PUSH_STREAM_URL").append("=")
                                        .append(startLiveRemindMsgInfo.getPullStreamUrl()).append("&");
                                // Level, sex, thumbnail, viewer count, anchor info, content index
                                // and related list are fixed values, not taken from the payload.
                                stringBuffer.append("KEY_ANCHOR_LEVEL").append("=")
                                        .append(0).append("&");
                                stringBuffer.append("KEY_ANCHOR_SEX").append("=")
                                        .append(-1).append("&");
                                stringBuffer.append("KEY_THUMBNAIL").append("=")
                                        .append("").append("&");
                                stringBuffer.append("KEY_ROOM_USER_NUM").append("=")
                                        .append(0).append("&");
                                stringBuffer.append("KEY_ANCHOR_INFO").append("=")
                                        .append("").append("&");
                                stringBuffer.append("KEY_CONTENT_INDEX").append("=")
                                        .append(0).append("&");
                                // The last pair has no trailing '&', so the query ends cleanly.
                                stringBuffer.append("KEY_RELATED_LIST").append("=")
                                        .append("");

                                // The URI is attached as the intent's data while the component is
                                // set explicitly, so LivePlayerNewActivity opens whatever the
                                // scheme is.
                                Uri uri = Uri.parse(stringBuffer.toString());
                                notificationIntent = new Intent(context.getApplicationContext(), LivePlayerNewActivity.class);
                                notificationIntent.setData(uri);
                                activtyClass = LivePlayerNewActivity.class;
                            }
                            break;
                        case 15:  // 主播权限变更通知
                            String anchormanRightMsg = remindMsgJson.getString("AnchormanRightMsg");
                            if (!TextUtils.isEmpty(anchormanRightMsg)) {
                                STAnchormanRightMsg anchormanRightMsgInfo = gson.fromJson(anchormanRightMsg, STAnchormanRightMsg.class);
                                int event = anchormanRightMsgInfo.getEvent();
                                String reason = "";
                                // Event 1 clears the cached anchor right and event 2 restores it.
                                // Any other event leaves the cache unchanged but still opens
                                // SplashActivity.
                                switch (event) {
                                    case 1:   // 取消主播权限
                                        reason = anchormanRightMsgInfo.getReason();
                                        UserInfoManager.setHasRight(false); //清除当前缓存
                                        break;

                                    case 2:   // 恢复主播权限
                                        UserInfoManager.setHasRight(true);  //设置当前缓存
                                        break;
                                }

                                // Every anchor-right event opens SplashActivity, whichever branch
                                // ran above.
                                notificationIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                                activtyClass = SplashActivity.class;
                            }
                            break;
                        case 16: // 主播状态异常通知
                            String anchormanBlacklistMsg = remindMsgJson.getString("AnchormanBlacklistMsg");
                            if (!TextUtils.isEmpty(anchormanBlacklistMsg)) {
                                STAnchormanBlackListMsg anchormanBlackListMsgInfo = gson.
                                        fromJson(anchormanBlacklistMsg, STAnchormanBlackListMsg.class);
                                int event = anchormanBlackListMsgInfo.getEvent();
                                String reason = "";
                                // Only event 4 reads the reason; no event here changes any cached
                                // state.
                                switch (event) {
                                    case 4:
                                        reason = anchormanBlackListMsgInfo.getReason();
                                        break;
                                }

                                notificationIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                                activtyClass = SplashActivity.class;
                            }
                            break;
                        case 17: //HTML广告类型
                            String htmlAdvertiseMsg = remindMsgJson.getString("HtmlAdvertiseMsg");
                            if (!TextUtils.isEmpty(htmlAdvertiseMsg)) {
                                STHtmlAdvertiseMsg htmlAdvertiseMsgInfo = gson.
                                        fromJson(htmlAdvertiseMsg, STHtmlAdvertiseMsg.class);
                                String url = htmlAdvertiseMsgInfo.getUrl();

                                notificationIntent = new Intent(context.getApplicationContext(), AdvertisementWebViewActivity.class);
                                // The ad page URL comes from the payload, and the web view is
                                // asked to show both its toolbar and its progress bar.
                                notificationIntent.putExtra("url", url);
                                notificationIntent.putExtra("ifShowToolbar", true);
                                notificationIntent.putExtra("ifShowProgressBar", true);
                                activtyClass = AdvertisementWebViewActivity.class;
                            }
                            break;
                        case 18: //图片广告类型
                            String pictureAdvertiseMsg = remindMsgJson.getString("PictureAdvertiseMsg");
                            if (!TextUtils.isEmpty(pictureAdvertiseMsg)) {
                                STPictureAdvertiseMsg pictureAdvertiseMsgInfo = gson.
                                        fromJson(pictureAdvertiseMsg, STPictureAdvertiseMsg.class);
                                // A picture ad only opens SplashActivity; none of the parsed
                                // payload goes into the intent.
                                notificationIntent = new Intent(context.getApplicationContext(), SplashActivity.class);
                                activtyClass = SplashActivity.class;
                            }
                            break;
                    }
                    // Ends the outer type-3 case so control falls through to judgeShownWays.
                    break;
                case 4:
                    // 暂时未做处理
                    break;
            }

            //  总消息发放处理
            judgeShownWays(message, context, notificationIntent, isDisableToShowPushMsg, title, content, activtyClass);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * 判断当前应用程序状态，前台还是后台
     *
     * @param message                透传内容
     * @param context                上下文内容
     * @param notificationIntent     当前消息响应intent
     * @param isDisableToShowPushMsg 是否根据开关值禁止展示
     * @param title                  通知标题
     * @param content                通知内容
     * @param activityClz            响应Display的Activity
     */
    private void judgeShownWays(String message, Context context,
                                Intent notificationIntent,
                                boolean isDisableToShowPushMsg,
                                String title,
                                String content,
                                Class<?> activityClz) {
        //判断当前应用是否在前台
        if (Utils.isAppForeGround(context)) {
            // 前台展现和自定义后台显示两类展现方式
            EventBus.getDefault().post(new KsyunEventBus.EventPushMessage(1, message));
        } else {
            // Reached only when the app is in the background. A foreground message is posted raw
            // as EventPushMessage with code 1, whatever the intent or suppression flag. The
            // background path needs both an intent and no suppression.
            if (notificationIntent != null && !isDisableToShowPushMsg) {
                NotificationManager notificationManager =
                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                // addParentStack adds the target activity's declared parents, so Back from the
                // opened screen walks up that chain. dealMessage always sets activtyClass together
                // with the intent, so it is non-null here.
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(context.getApplicationContext());
                stackBuilder.addParentStack(activityClz);
                stackBuilder.addNextIntent(notificationIntent);
                // Request code 0 is shared by all notifications. Since intents match by component
                // and data, not by extras, FLAG_UPDATE_CURRENT makes a newer ad's url extra
                // replace the one held by an older pending intent for the same activity.
                PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                // Auto-cancel removes the notification on tap; the large icon bitmap is decoded
                // from resources on every post.
                notificationManager.notify(NOTIFICATION_ID,
                        new NotificationCompat.Builder(context.getApplicationContext())
                                .setContentTitle(title)
                                .setContentText(content)
                                .setWhen(System.currentTimeMillis())
                                .setSmallIcon(R.mipmap.ksyun_push_icon)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                        R.mipmap.ic_launcher))
                                .setColor(context.getResources().getColor(R.color.live_primary_colors))
                                .setContentIntent(resultPendingIntent)
                                .setAutoCancel(true)
                                .build());
            }
        }
    }
}
