/*
 * Receives RongCloud IM traffic and turns it into app events and locally stored notices. init
 * builds one instance, runs a one-time catch-up sync of reminder messages (saveSystemMessage), and
 * registers the instance as both the connection-status and receive listener through KsyunIMUtil.
 * onReceived posts every incoming message it does not drop to EventBus. For private text messages
 * it also parses a JSON body and dispatches on its MsgType: it saves notices with
 * SaveMessageToRongYDbUtil, writes level-up preferences or posts typed events. saveSystemMessage
 * pages reminder messages from the server by snapshot and saves system notices the same way.
 */
package com.ksyun.android.ddlive.im.core;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAgentRemindMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorRemindMsg;
import com.ksyun.android.ddlive.bean.message.STForbidMsg;
import com.ksyun.android.ddlive.bean.message.STUserLevelUpMsg;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.callback.KsyunConnectionStatusListener;
import com.ksyun.android.ddlive.im.callback.KsyunReceiveMessageListener;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.push.bean.STSystemMsg;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.SaveMessageToRongYDbUtil;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class KsyunIMEvent implements KsyunConnectionStatusListener,
        KsyunReceiveMessageListener {

    private static final String TAG = "KsyunIMEvent";
    /**
     * Message-type codes exposed to other classes. The dispatch in onReceived switches on literal
     * numbers from the message JSON, not on these constants.
     */
    public static final int IM_MESSAGE_TYPE_COMMENT = 1;
    public static final int IM_MESSAGE_TYPE_FAVOURITE = 2;
    public static final int IM_MESSAGE_TYPE_GIFT = 3;
    public static final int IM_MESSAGE_TYPE_LEVEL_CHANGE = 4;
    public static final int IM_MESSAGE_TYPE_NEW_WATCHER_LIST = 5;    // 全量
    public static final int IM_MESSAGE_TYPE_WATCHER_NUM = 6;
    public static final int IM_MESSAGE_TYPE_CLOUD_TICKET = 7;   // 云票
    public static final int IM_MESSAGE_TYPE_SYSTEM_MESSAGE = 8;    // 系统消息
    public static final int IM_MESSAGE_TYPE_FOLLOW_ = 9;
    public static final int IM_MESSAGE_TYPE_ROOM_MESSAGE = 10;
    public static final int IM_MESSAGE_TYPE_ENTER_OR_LEAVE = 11;


    /**
     * Set once by init and never cleared, so the sync in saveSystemMessage runs only on the first
     * init of the process.
     */
    private static KsyunIMEvent mInstance = null;

    public static void init() {
        if (null == mInstance) {
            mInstance = new KsyunIMEvent();
            mInstance.saveSystemMessage();

        }
        // Runs on every init call, not just the first. Repeated calls register this same instance
        // again, so re-initialising the IM utility can be followed by init to reattach the
        // listeners.
        mInstance.initEventListener();
    }


    private KsyunIMEvent() {

    }

    /**
     * KsyunIMUtil keeps the references. This object implements both listener interfaces, so one
     * instance handles both status changes and incoming messages.
     */
    private void initEventListener() {
        KsyunIMUtil.setKsyunConnectionStatusListener(this);
        KsyunIMUtil.setKsyunReceiveMessageListener(this);
    }

    @Override
    public void onChanged(ConnectionStatus connectionStatus) {
        // Every connection state is only logged. Reconnecting or refetching a token on
        // TOKEN_INCORRECT is handled elsewhere, for example by IMManager's connect callback.
        switch (connectionStatus) {

            case CONNECTED://连接成功。
                LogUtil.d("KSY_LOG__IM", "RONGIM CONNECTED");

                break;
            case CONNECTING://连接中。
                LogUtil.d("KSY_LOG__IM", "RONGIM CONNECTING");
                break;
            case DISCONNECTED://断开连接。
                LogUtil.d("KSY_LOG__IM", "RONGIM DISCONNECTED");
                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT://用户账户在其他设备登录，本机会被踢掉线
                LogUtil.d("KSY_LOG__IM", "RONGIM KICKED_OFFLINE_BY_OTHER_CLIENT");
                break;
            case TOKEN_INCORRECT://token过期或者不正确。
                LogUtil.d("KSY_LOG__IM", "RONGIM TOKEN_INCORRECT");
                break;
            case SERVER_INVALID:
                LogUtil.d("KSY_LOG__IM", "RONGIM SERVER_INVALID");
                break;
            case NETWORK_UNAVAILABLE://网络不可用
                LogUtil.d("KSY_LOG__IM", "RONGIM NETWORK_UNAVAILABLE");
                break;
        }
    }

    @Override
    public boolean onReceived(Message message, int i) {
        LogUtil.d("Message arrival->", message.getConversationType() + "");
        LogUtil.d(TAG, "KsyunIMEvent->onReceived:" + "Message arrival->" + message.getConversationType());
        LogUtil.d(TAG, "KsyunIMEvent->onReceived:" + message.getContent().toString());
        // Drops messages from non-private conversations, such as chat rooms, whose sender id
        // equals the logged-in user's id. This keeps the user's own outgoing room messages from
        // coming back as if received. The sender id string is parsed with Integer.valueOf for the
        // comparison, so this path expects numeric sender ids.
        if (UserInfoManager.getUserInfo() != null &&
                (message.getConversationType() !=
                        Conversation.ConversationType.PRIVATE) && (UserInfoManager.getUserInfo().getUserId() ==
                Integer.valueOf(message.getSenderUserId()))) {
            LogUtil.e(TAG, "drop owner send message" + message.getSenderUserId());
            //drop owner send chatroom message
        } else {
            // The third argument is always 0 here. Every message that is not dropped reaches room
            // listeners, whatever its conversation type.
            EventBus.getDefault().post(new KsyunEventBus.EventRoomMessage(message, i, 0));
            // Target id "1" marks the system conversation. Such messages are kept out of the
            // private-letter list but are still parsed below.
            if (!message.getTargetId().equals("1"))//系统消息不能传到MessageFragment
            {
                KsyLog.d("SaveMessageToRongYDbUtil", "onReceived ");
                EventBus.getDefault().post(new KsyunEventBus.EventPrivateMsg(message, i));
            }
            switch (message.getConversationType()) {

                case PRIVATE:
                    // Only TextMessage content is parsed. Private messages of any other content
                    // class get only the two EventBus posts above.
                    MessageContent messageContent = message.getContent();
                    if (messageContent instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) messageContent;
                        // An empty body is treated as handled, so the listener returns true
                        // without further parsing.
                        if (TextUtils.isEmpty(textMessage.getContent())) {
                            return true;
                        }
                        KsyLog.d("message-rec", textMessage.getContent());
                        try {
                            // The body must be a JSON object with integer "MsgType" and "Time". A
                            // missing key or malformed text throws JSONException, which is caught
                            // at the bottom and skips all the type handling.
                            JSONObject contentObject = new JSONObject(textMessage.getContent());
                            int MsgType = contentObject.getInt("MsgType");//消息类型
                            int sendTime = contentObject.getInt("Time");
                            switch (MsgType) {
                                // System notice. It is only saved when the message's target id is
                                // not "1", and only when "SystemMsg" is non-empty.
                                case 8:
                                    /**
                                     * 系统消息
                                     */
                                    if (!message.getTargetId().equals("1"))//系统消息不能传到MessageFragment
                                    {
                                        String SystemMsg = contentObject.getString("SystemMsg");//系统消息
                                        if (!TextUtils.isEmpty(SystemMsg)) {
                                            STSystemMsg systemMsg = GsonUtil.json2Bean(SystemMsg, STSystemMsg.class);
                                            // If the notice has a link, the saved text is the text
                                            // followed by the link, with a null text treated as
                                            // empty. For example, text null and href "h" give "h",
                                            // and text "see " with href "h" give "see h". Without
                                            // a link, the text is saved as is.
                                            if (!TextUtils.isEmpty(systemMsg.getHref())) {
                                                String content = systemMsg.getText() != null ? systemMsg.getText() : "";
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                        SystemMsg, content + systemMsg.getHref(), null, true, false, 8);

                                            } else {
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                        SystemMsg, systemMsg.getText(), null, true, false, 8);
                                            }


                                            /*
                                             * 清除未读消息id的消息缓存
                                             *
                                             * */
                                            PrivateLetterApi.deleteId2Message();
                                        }
                                    }

                                    break;

                                case 25:
                                    // Recharge notice. It carries no payload that is read; it
                                    // refreshes the cached user data and then tells listeners
                                    // through EventRecharge.
                                    LogUtil.d("RechargeMsg Arrival->", "zxy");
                                    UserInfoManager.refreshUserData();
                                    EventBus.getDefault().post(new KsyunEventBus.EventRecharge());
                                    break;

                                case 26:
                                    LogUtil.d("ForbidMsg Arrival->", "zxy");
                                    // Forbid notice. The event is posted whenever the payload is
                                    // non-empty. The notice is stored only when the sender id is
                                    // not "1", so messages sent from the system account produce
                                    // only the event.
                                    String ForbidMsg = contentObject.getString("ForbidMsg");//禁言消息
                                    if (!TextUtils.isEmpty(ForbidMsg)) {
                                        STForbidMsg stForbidMsg = gson.fromJson(ForbidMsg, STForbidMsg.class);
                                        EventBus.getDefault().post(new KsyunEventBus.EventRemindMsg(stForbidMsg.getText(), stForbidMsg.getForbidType()));
                                        LogUtil.d("ForbidMsg Arrival->", "zxy" + stForbidMsg.getText() + ",   type = " + stForbidMsg.getForbidType());

                                        /*
                                         * 系统消息默认不插入到头像下面
                                         *
                                         *
                                         * */
                                        if (!message.getSenderUserId().equals("1"))//用户才予插入
                                        {
                                            SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                    null, stForbidMsg.getText(), null, true, false, 8);

                                            /*
                                             * 清除未读消息id的消息缓存
                                             *
                                             * */
                                            PrivateLetterApi.deleteId2Message();
                                        }
                                    }
                                    break;
                                case 18:
                                    // Level-up notice. A non-empty payload writes the show flag,
                                    // level, slogan and jump URL to preferences for the UI to read
                                    // later. With no break, execution then continues into case 30,
                                    // so the same message is also checked for an "AnchorRemindMsg"
                                    // field.
                                    String UserLevelupMsg = contentObject.getString("UserLevelupMsg");//升级提示
                                    KsyLog.d("LEVEL_UP", "私聊消息，升级提示：" + UserLevelupMsg);
                                    if (!TextUtils.isEmpty(UserLevelupMsg)) {
                                        STUserLevelUpMsg userLevelUpMsg = gson.fromJson(UserLevelupMsg, STUserLevelUpMsg.class);
                                        if (userLevelUpMsg != null) {
                                            PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "level_up_show", true);
                                            PreferencesUtil.putString("level_up_level", "" + userLevelUpMsg.getLevel());
                                            PreferencesUtil.putString("level_up_slogan", userLevelUpMsg.getAdvertiseSlogan());
                                            PreferencesUtil.putString("level_up_jump", userLevelUpMsg.getAdvertiseUrl());
                                        }
                                    }
                                    // 没有break，继续按主播提醒消息处理
                                case 30:

                                    if (!message.getTargetId().equals("1"))//系统消息不能传到MessageFragment
                                    {
                                        // getString throws JSONException if "AnchorRemindMsg" is
                                        // absent. This also applies to a type-18 message that
                                        // falls through here without that key; the catch below
                                        // ends processing, after the level-up preferences are
                                        // already written.
                                        String AnchorRemindMsg = contentObject.getString("AnchorRemindMsg");    //主播认证消息
                                        LogUtil.d(TAG, "BaseMsgFragment->onEventMainThread:+" + "anchoR" + AnchorRemindMsg);
                                        KsyLog.d("SaveMessageToRongYDbUtil", "BaseMsgFragment->onEventMainThread:+" + "anchoR" + AnchorRemindMsg);
                                        if (!TextUtils.isEmpty(AnchorRemindMsg)) {
                                            STAnchorRemindMsg anchorRemindMsg = gson.fromJson(AnchorRemindMsg, STAnchorRemindMsg.class);
                                            // With a reason, the saved text becomes text + " 理由："
                                            // + reason + "!". For example, Text "A" and Reason "B"
                                            // give "A 理由：B!". An empty reason saves Text alone.
                                            if (!TextUtils.isEmpty(anchorRemindMsg.Reason)) {
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                        null, anchorRemindMsg.Text + " 理由：" + anchorRemindMsg.Reason + "!", null, true, false, 8);
                                            } else {
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                        null, anchorRemindMsg.Text, null, true, false, 8);
                                            }

                                            /*
                                             * 系统消息默认不插入到头像下面
                                             * */
                                            if (!message.getTargetId().equals("1"))//用户才予插入
                                            {
                                                KsyLog.d("SaveMessageToRongYDbUtil", "onReceived ");
                                                // This posts EventPrivateMsg a second time for the
                                                // same message. The first post was made above,
                                                // before the switch, under the same target-id
                                                // condition.
                                                EventBus.getDefault().post(new KsyunEventBus.EventPrivateMsg(message, i));
                                            }

                                            /*
                                             * 清除未读消息id的消息缓存
                                             * */
                                            PrivateLetterApi.deleteId2Message();
                                            // Sub-types 9 and 10 are also sent as
                                            // EventAvatarCheckMsg, with the notice text and
                                            // sub-type, to avatar-review listeners.
                                            if (anchorRemindMsg.SubType == 9 || anchorRemindMsg.SubType == 10) {
                                                EventBus.getDefault().post(new KsyunEventBus.EventAvatarCheckMsg(anchorRemindMsg.Text, anchorRemindMsg.SubType));
                                            }
                                        }
                                    }

                                    break;

                                case 31:
                                    if (!message.getTargetId().equals("1"))//系统消息不能传到MessageFragment
                                    {
                                        // Agent reminder. It uses the same save, reason formatting
                                        // and cache-clearing steps as case 30, but has no avatar
                                        // event.
                                        String AgentMsg = contentObject.getString("AgentRemindMsg");
                                        LogUtil.d(TAG, "BaseMsgFragment->onEventMainThread:+" + "agentMsg" + AgentMsg);
                                        if (!TextUtils.isEmpty(AgentMsg)) {
                                            STAgentRemindMsg agentRemindMsg = gson.fromJson(AgentMsg, STAgentRemindMsg.class);
                                            if (!TextUtils.isEmpty(agentRemindMsg.Reason)) {
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                        null, agentRemindMsg.Text + " 理由：" + agentRemindMsg.Reason + "!", null, true, false, 8);
                                            } else {
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, sendTime, null,
                                                        null, agentRemindMsg.Text, null, true, false, 8);
                                            }
                                            if (!message.getTargetId().equals("1"))//用户才予插入
                                            {
                                                KsyLog.d("SaveMessageToRongYDbUtil", "onReceived ");
                                                EventBus.getDefault().post(new KsyunEventBus.EventPrivateMsg(message, i));
                                            }
                                            PrivateLetterApi.deleteId2Message();
                                        }
                                    }

                                    break;

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
        // Always returns true, including for dropped messages and JSON failures.
        return true;
    }

    /**
     * Helper used only by saveSystemMessage to run the reminder sync request.
     */
    private HomePageApi mIHomePageApi = new HomePageApi();
    /**
     * Replaced with a new empty list on each successful sync response.
     */
    private ArrayList<RemindMsg> remindMsgs;
    /**
     * Shared Gson used by onReceived to map the nested notice JSON strings onto the message beans.
     */
    private Gson gson = new Gson();
    /**
     * The snapshot read from UserInfoManager when the sync starts. The response's Snapshot is
     * compared against it to tell whether the server has anything newer.
     */
    private String mRemindMsgSnapshot;

    /**
     * Requests reminder messages (type 3) newer than the stored snapshot. A null or empty snapshot
     * is sent as "". New system notices are saved to the local message store, keyed by the
     * server's message number, and a "SystemMessage" flag is set in preferences. It runs once,
     * from the first init.
     */
    public void saveSystemMessage() {
        mRemindMsgSnapshot = UserInfoManager.getRemindMsgSnapshot();
        // Copies the snapshot into preferences under "snapshot_privateMsg" before the request, so
        // other code can read the position the sync started from.
        PreferencesUtil.putString("snapshot_privateMsg", mRemindMsgSnapshot);

        mIHomePageApi.doQuerySyncMessageReq("main_page_tag", 3,
                TextUtils.isEmpty(mRemindMsgSnapshot) ? "" : mRemindMsgSnapshot, new ResponseCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject) {
                        Log.i("lx", "doQuerySyncMessageReq:onSuccess " + jsonObject.toString());
                        Log.i("lx", "doQuerySyncMessageReq:onSuccess " + jsonObject.toString());
                        remindMsgs = new ArrayList<>();
                        try {
                            String RspHeader = jsonObject.getString("RspHeader");
                            // The header is read as a string and parsed again, so the code works
                            // whether the server nests RspHeader as an object or as a JSON string.
                            // Only ErrNo 200 continues; any other value makes the response a
                            // no-op.
                            JSONObject header = new JSONObject(RspHeader);
                            int errno = header.getInt("ErrNo");
                            if (errno == 200) {
                                String RspJson = jsonObject.getString("RspJson");
                                JSONObject rjson = new JSONObject(RspJson);
                                String Snapshot = rjson.getString("Snapshot");//快照存储当前交集位置
                                // MoreMsg is read, but it does not affect the rest of this method.
                                boolean MoreMsg = rjson.getBoolean("MoreMsg"); //是否有更多，false 否
                                if (rjson.has("MsgList")) {
                                    JSONArray msgList = rjson.getJSONArray("MsgList");
                                    // An unchanged snapshot means nothing new, so the list is
                                    // skipped even if it has entries. An empty list also leaves
                                    // the stored snapshot unchanged.
                                    if (!Snapshot.equals(mRemindMsgSnapshot)) {
                                        if (msgList.length() > 0) {
                                            // The new snapshot is stored before the loop. If a
                                            // JSONException stops the loop partway, entries
                                            // already saved stay saved and the snapshot has still
                                            // advanced.
                                            UserInfoManager.setRemindMsgSnapshot(Snapshot);//快照存储
                                            for (int i = 0; i < msgList.length(); i++) {
                                                JSONObject msg = (JSONObject) msgList.get(i);
                                                int time = msg.getInt("Time");
                                                int MessageType = msg.getInt("MessageType");//3=提醒消息
                                                // The server's message number becomes the first
                                                // argument to saveToDataBase. Live notices in
                                                // onReceived pass 0 there instead.
                                                long No = msg.getLong("No");
                                                switch (MessageType) {
                                                    // Only reminder messages (MessageType 3) with
                                                    // RemindMsgType 8 are handled; other types in the
                                                    // list are read and skipped.
                                                    case 3:
                                                        String RemindMsg = msg.getString("RemindMsg");
                                                        JSONObject remindMsg = new JSONObject(RemindMsg);
                                                        int RemindMsgType = remindMsg.getInt("RemindMsgType");
                                                        switch (RemindMsgType) {
                                                            case 8:
                                                                /**
                                                                 * 系统消息
                                                                 */
                                                                String SystemMsg = remindMsg.getString("SystemMsg");//系统消息
                                                                if (!TextUtils.isEmpty(SystemMsg)) {
                                                                    STSystemMsg systemMsg = GsonUtil.json2Bean(SystemMsg, STSystemMsg.class);
                                                                    // Same link-appending rule as the live type-8
                                                                    // handling in onReceived: the saved text is the
                                                                    // text, with null treated as empty, followed by the
                                                                    // link.
                                                                    if (!TextUtils.isEmpty(systemMsg.getHref())) {
                                                                        String content = systemMsg.getText() != null ? systemMsg.getText() : "";
                                                                        SaveMessageToRongYDbUtil.saveToDataBase(No, time, null,
                                                                                SystemMsg, content + systemMsg.getHref(), null, true, false, 8);
                                                                    } else {
                                                                        SaveMessageToRongYDbUtil.saveToDataBase(No, time, null,
                                                                                SystemMsg, systemMsg.getText(), null, true, false, 8);
                                                                    }


                                                                }
                                                                // The flag is set for every type-8 reminder, even
                                                                // when its "SystemMsg" is empty and nothing was
                                                                // saved.
                                                                PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "SystemMessage", true);
                                                                break;
                                                        }
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                        } catch (JSONException e) {
                            // A parse error anywhere in the response ends processing for the whole
                            // sync.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(HttpResponse ksvcHttpError) {
                        // Failure is only logged; the sync is not retried, and a later retry would
                        // need another fresh first init.
                        LogUtil.e("KsyunIMEvent", "doQuerySyncMessageReq -->Failure:" + ksvcHttpError.statusCode);
                        LogUtil.e("KsyunIMEvent", "doQuerySyncMessageReq --> Failure:" + ksvcHttpError.getBody());
                    }
                });
    }
}
