package com.ksyun.android.ddlive.dao.api;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.bean.business.OtherInfo;
import com.ksyun.android.ddlive.bean.business.PrivateMsgInfo;
import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.message.STAgentRemindMsg;
import com.ksyun.android.ddlive.bean.message.STAnchorRemindMsg;
import com.ksyun.android.ddlive.bean.message.STForbidMsg;
import com.ksyun.android.ddlive.bean.message.STMailMsg;
import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.dao.filter.PrivateLetterFilter;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.SendPrivateMailApi;
import com.ksyun.android.ddlive.push.bean.STSystemMsg;
import com.ksyun.android.ddlive.utils.GsonUtil;
import com.ksyun.android.ddlive.utils.SaveMessageToRongYDbUtil;
import com.ksyun.android.ddlive.utils.Utils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PrivateLetterApi {

    private static final String TAG = "PrivateLetterApi";
    /**
     * Replaced rather than mutated, and volatile so other threads see the latest list after each
     * reassignment.
     */
    private static volatile List<Conversation> mConversations;
    /**
     * Reassigned with a new instance on every parse, so it holds no state between calls.
     */
    private static Gson gson;

    /**
     * The result is null when the conversation has no sender id. See getSTMailMsgForConversation.
     */
    public static STMailMsg PraseConversation(Conversation conversation) {
        MessageContent message = conversation.getLatestMessage();
        STMailMsg stMailMsg = getSTMailMsgForConversation(message, conversation.getSenderUserId());

        return stMailMsg;
    }

    /**
     * Never null for non-text or empty content. See getSTMailMsg.
     */
    public static STMailMsg PraseMessage(Message message) {
        KsyLog.d(TAG, "PraseMessage message");
        STMailMsg mail = getSTMailMsg(message.getContent());
        return mail;
    }

    public static void changeId2ToSystemMsg() {
        // Reads up to 100 messages of the private conversation with target "2", starting from the
        // newest (-1), turns the known notice types into local entries, and then deletes that
        // conversation.
        getHistoryMessages(Conversation.ConversationType.PRIVATE, "2", -1, 100, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }

            @Override
            public void onSuccess(List<Message> messages) {
                Log.e("changeId2ToSystemMsg", "changeId2ToSystemMsg  messages.size = " + messages.size());
                if (messages.size() > 0) {
                    for (Message message : messages) {
                        String string;
                        MessageContent messageContent = message.getContent();
                        if (messageContent instanceof TextMessage) {
                            TextMessage textMessage = (TextMessage) messageContent;
                            if (!TextUtils.isEmpty(textMessage.getContent())) {
                                try {
                                    JSONObject jsonObject = new JSONObject(textMessage.getContent());
                                    // getInt throws JSONException if MsgType or Time is missing.
                                    // The catch below then drops only this message, and the loop
                                    // goes on.
                                    int msgType = jsonObject.getInt("MsgType");
                                    int time = jsonObject.getInt("Time");

                                    if (jsonObject.has("OmitLowerVersionNo")) {
                                        int mOmitLowerVersionNo = jsonObject.getInt("OmitLowerVersionNo");
                                        //忽略0
                                        if (mOmitLowerVersionNo != 0 && !Utils.checkVersionValid(mOmitLowerVersionNo)) {
                                            // This returns from onSuccess itself, not just from
                                            // this message. The remaining messages are skipped,
                                            // and deleteId2Message at the end is not reached
                                            // either.
                                            return;
                                        }
                                    }
                                    // Only types 8, 26, 30 and 31 are stored. Other types are
                                    // dropped, and they disappear when the conversation is deleted
                                    // afterwards.
                                    switch (msgType) {
                                        case 8:
                                            //系统消息
                                            string = jsonObject.getString("SystemMsg");
                                            if (!TextUtils.isEmpty(string)) {
                                                STSystemMsg mSTSystemMsg = GsonUtil.json2Bean(string, STSystemMsg.class);

                                                if (!TextUtils.isEmpty(mSTSystemMsg.getHref())) {
                                                    StringBuilder stringBuilder = new StringBuilder();
                                                    String HasText = "";
                                                    if (mSTSystemMsg.getText() != null) {
                                                        HasText = mSTSystemMsg.getText();
                                                    }
                                                    // The link is appended straight after the text, with
                                                    // no separator. A null text becomes "".
                                                    stringBuilder.append(HasText).append(mSTSystemMsg.getHref());
                                                    // Type 8 passes the raw SystemMsg JSON as the fourth
                                                    // argument. The other types pass null there. All
                                                    // types store 8 as the last argument.
                                                    SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, string, stringBuilder.toString(), null, true, false, 8);

                                                } else {
                                                    SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, string, mSTSystemMsg.getText(), null, true, false, 8);
                                                }
                                            }

                                            break;
                                        case 26:
                                            Log.d("ForbidMsg have->", "zxy");
                                            //禁言
                                            string = jsonObject.getString("ForbidMsg");
                                            if (!TextUtils.isEmpty(string)) {
                                                STForbidMsg mSTForbidMsg = GsonUtil.json2Bean(string, STForbidMsg.class);
                                                Log.d("ForbidMsg have->", "zxy" + mSTForbidMsg.getText() + ",   type = " + mSTForbidMsg.getForbidType());
                                                SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, null, mSTForbidMsg.getText(), null, true, false, 8);
                                            }
                                            break;
                                        case 30:
                                            string = jsonObject.getString("AnchorRemindMsg");
                                            LogUtil.d("PrivateLetterApi", "BaseMsgFragment->onEventMainThread:" + string);
                                            if (!TextUtils.isEmpty(string)) {
                                                STAnchorRemindMsg mSTAnchorRemindMsg = GsonUtil.json2Bean(string, STAnchorRemindMsg.class);
                                                String text = "";
                                                if (!TextUtils.isEmpty(mSTAnchorRemindMsg.Reason)) {
                                                    // Builds "Text 理由：Reason!", but only when Reason is
                                                    // non-empty. Otherwise Text is stored alone.
                                                    text = mSTAnchorRemindMsg.Text + " 理由：" + mSTAnchorRemindMsg.Reason + "!";
                                                    SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, null, text, null, true, false, 8);
                                                } else {
                                                    SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, null, mSTAnchorRemindMsg.Text, null, true, false, 8);
                                                }
                                            }
                                            break;
                                        case 31:
                                            string = jsonObject.getString("AgentRemindMsg");
                                            LogUtil.d("PrivateLetterApi", "BaseMsgFragment->onEventMainThread:" + string);
                                            if (!TextUtils.isEmpty(string)) {
                                                STAgentRemindMsg mSTAgentRemindMsg = GsonUtil.json2Bean(string, STAgentRemindMsg.class);
                                                String text = "";
                                                if (!TextUtils.isEmpty(mSTAgentRemindMsg.Reason)) {
                                                    text = mSTAgentRemindMsg.Text + " 理由：" + mSTAgentRemindMsg.Reason + "!";
                                                    SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, null, text, null, true, false, 8);
                                                } else {
                                                    SaveMessageToRongYDbUtil.saveToDataBase(0, time, null, null, mSTAgentRemindMsg.Text, null, true, false, 8);
                                                }
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                    }
                }
                // This runs even when the list is empty, so target "2" is always cleared after a
                // successful read.
                deleteId2Message();
            }
        });
    }


    /**
     * 清除会话列表的会话及会话消息。
     *
     * @param callback          回调
     * @param conversationTypes 要清除的多个会话类型
     */
    public static void clearConversations(final RongIMClient.ResultCallback<Boolean> callback, Conversation.ConversationType... conversationTypes) {
        // Any success result is reported as true.
        RongIMClient.getInstance().clearConversations(new RongIMClient.ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                callback.onSuccess(true);
            }

            @Override
            public void onError(RongIMClient.ErrorCode e) {
                callback.onError(e);
            }
        }, conversationTypes);
    }

    /**
     * 删除指定会话中的所有消息
     *
     * @param conversationType
     * @param targetId         会话Id
     * @param callback
     */
    public static void clearMessages(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessages(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清空某一会话的阅读状态。
     *
     * @param conversationType 会话类型
     * @param targetId         会话Id
     * @param callback         设置是否成功的回调,true 为设置成功
     */
    public static void clearMessagesUnreadStatus(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * 清空阅读状态
     *
     * @param conversationType
     * @param conversationList
     * @param callback
     */
    public static void clearMessagesUnreadStatus(Conversation.ConversationType conversationType, List<Conversation> conversationList, final RongIMClient.ResultCallback<Boolean> callback) {
        // Calls the callback once for each conversation with a non-empty target id, in whatever
        // order the SDK answers. An empty list never calls it.
        for (Conversation conversation : conversationList) {
            if (!TextUtils.isEmpty(conversation.getTargetId())) {
                RongIMClient.getInstance().clearMessagesUnreadStatus(conversationType, conversation.getTargetId(), new RongIMClient.ResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        callback.onSuccess(aBoolean);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        callback.onError(errorCode);
                    }
                });
            }
        }
    }

    /**
     * 清空某一会话的消息草稿。
     *
     * @param conversationType 会话类型
     * @param targetId         会话Id
     */
    public static void clearTextMessageDraft(Conversation.ConversationType conversationType, String targetId) {
        // Both outcomes are ignored, so the caller cannot learn whether the draft was cleared.
        RongIMClient.getInstance().clearTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 删除 Id 为 1 的会话及其消息
     */
    public static void deleteId1Message() {
        // Removing the conversation and clearing its messages are started together, with no
        // ordering between them. Both results are ignored.
        removeConversation(Conversation.ConversationType.PRIVATE, "1", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        clearMessages(Conversation.ConversationType.PRIVATE, "1", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 删除 Id 为 2 的会话及其消息
     */
    public static void deleteId2Message() {
        // Same as deleteId1Message, for target "2". changeId2ToSystemMsg relies on this to clear
        // target "2" after its messages are copied.
        removeConversation(Conversation.ConversationType.PRIVATE, "2", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
        clearMessages(Conversation.ConversationType.PRIVATE, "2", new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 删除消息
     *
     * @param messageIds
     * @param callback
     */
    public static void deleteMessages(int[] messageIds, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * A null conversation from the SDK becomes a new empty Conversation, so callers never receive
     * null.
     */
    public static void getConversation(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Conversation> callback) {
        RongIMClient.getInstance().getConversation(conversationType, targetId, new RongIMClient.ResultCallback<Conversation>() {
            @Override
            public void onSuccess(Conversation conversation) {
                if (conversation != null) {
                    callback.onSuccess(conversation);
                } else {
                    Conversation conversation1 = new Conversation();
                    callback.onSuccess(conversation1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Empties the cached list before the query, so mConversations reads as empty until onSuccess
     * assigns it.
     */
    public static void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback) {
        // Both deletes are asynchronous and are not awaited. The list below may still contain
        // targets "1" and "2" if it is read first.
        deleteId2Message();
        deleteId1Message();
        mConversations = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    // Callers receive the filtered list, while the log lines below walk the
                    // unfiltered one.
                    mConversations = PrivateLetterFilter.filterForPrivateLetter(conversations, 0);
                    Log.i(TAG, "conversations.size() = " + conversations.size());
                    for (int i = 0; i < conversations.size(); i++) {
                        LogUtil.e(TAG, "getConversationList+getDraft" + conversations.get(i).getDraft());
                        LogUtil.e(TAG, "getConversationList+type" + conversations.get(i).getConversationType());
                        LogUtil.e(TAG, "getConversationList+getTargetId:  = " + conversations.get(i).getTargetId());
                        LogUtil.e(TAG, "getConversationList+getSenderUserId(): =  " + conversations.get(i).getSenderUserId());
                        LogUtil.e(TAG, "getConversationList+getUnreadMessageCount(): " + conversations.get(i).getUnreadMessageCount());
                        if (conversations.get(i).getConversationType() != Conversation.ConversationType.SYSTEM) {
                        }


                    }
                    callback.onSuccess(mConversations);
                } else {
                    List<Conversation> tempConversations = new ArrayList<>();
                    callback.onSuccess(tempConversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.e(TAG, "getConversationList+nError: " + errorCode.getValue());
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Same as the overload above, but limited to the given types. It does not delete targets "1"
     * and "2", and it caches an empty list on a null result.
     */
    public static void getConversationList(final RongIMClient.ResultCallback<List<Conversation>> callback, Conversation.ConversationType... conversationTypes) {
        mConversations = new ArrayList<>();
        RongIMClient.getInstance().getConversationList(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                if (conversations != null) {
                    mConversations = PrivateLetterFilter.filterForPrivateLetter(conversations, 0);
                    callback.onSuccess(mConversations);
                } else {
                    mConversations = new ArrayList<>();
                    callback.onSuccess(mConversations);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        }, conversationTypes);
    }

    public static void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, int oldestMessageId, int count,
                                          final RongIMClient.ResultCallback<List<Message>> callback) {

        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    // Reverses the SDK's list in place before handing it on. Every history/latest
                    // wrapper here does this, so callers see the opposite of the SDK order.
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> messages1 = new ArrayList<>();
                    callback.onSuccess(messages1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * objName is accepted but not passed to the SDK. This behaves the same as the overload without
     * it.
     */
    public static void getHistoryMessages(Conversation.ConversationType conversationType, String targetId, String objName, int oldestMessageId, int count,
                                          final RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getHistoryMessages(conversationType, targetId, oldestMessageId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> messages1 = new ArrayList<>();
                    callback.onSuccess(messages1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void getLatestMessages(Conversation.ConversationType conversationType, String targetId, int count, final RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getLatestMessages(conversationType, targetId, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> messages1 = new ArrayList<>();
                    callback.onSuccess(messages1);
                }

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * timeMS is not used. The content is the PrivateMsgInfo JSON wrapped in a plain TextMessage.
     */
    private static MessageContent getMessgeContent(STMailMsg mailMsg, Long timeMS, OtherInfo otherInfo) {
        MessageContent messageContent;
        PrivateMsgInfo privateMsgInfo = new PrivateMsgInfo(mailMsg, otherInfo);
        String text = GsonUtil.bean2Json(privateMsgInfo);
        messageContent = new TextMessage(text);
        return messageContent;
    }

    /**
     * Returns an empty RemindMsg when the latest message is not text. For text content, the parsed
     * JSON is returned.
     */
    public static RemindMsg getRemindMsg(Conversation conversation) {
        MessageContent latestMessage = conversation.getLatestMessage();
        RemindMsg remindMsg;
        if (latestMessage instanceof TextMessage) {
            String s = ((TextMessage) latestMessage).getContent();
            // The new Gson created here is discarded.
            new Gson();
            KsyLog.d("keep  mRemindMsg.getContent()  1 == " + s);
            remindMsg = GsonUtil.json2Bean(s, RemindMsg.class);
            KsyLog.d("keep  mRemindMsg.getContent() 2 == " + remindMsg.getContent());
        } else {
            remindMsg = new RemindMsg();
        }

        return remindMsg;
    }

    public static void getRemoteHistoryMessages(Conversation.ConversationType conversationType, String targetId, long dateTime, int count, final RongIMClient.ResultCallback<List<Message>> callback) {
        RongIMClient.getInstance().getRemoteHistoryMessages(conversationType, targetId, dateTime, count, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                if (messages != null) {
                    Collections.reverse(messages);
                    callback.onSuccess(messages);
                } else {
                    List<Message> messages1 = new ArrayList<>();
                    callback.onSuccess(messages1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Never returns null for non-text or empty content. An empty STMailMsg comes back instead, and
     * callers get that same empty object when JSON parsing fails.
     */
    private static STMailMsg getSTMailMsg(MessageContent message) {
        STMailMsg mStMailMsg = new STMailMsg();

        if (message instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message;
            if (!TextUtils.isEmpty(textMessage.getContent())) {
                JSONObject mJsonObject;
                String string;
                try {
                    mJsonObject = new JSONObject(textMessage.getContent());
                    // getString throws JSONException when "MailMsg" is missing. That lands in the
                    // catch and leaves the empty STMailMsg.
                    string = mJsonObject.getString("MailMsg");
                    gson = new Gson();
                    mStMailMsg = gson.fromJson(string, STMailMsg.class);
                    KsyLog.d(TAG, "getSTMailMsg  msg.getcontent = " + mStMailMsg.getContent());

                } catch (JSONException e) {
                    KsyLog.d(TAG, "getSTMailMsg JSONException = " + e.getMessage());
                    e.printStackTrace();
                }

            } else {
                KsyLog.d(TAG, "TextUtils.isEmpty(textMessage.getContent()) " + TextUtils.isEmpty(textMessage.getContent()));
            }


        } else {
            KsyLog.d(TAG, "messageContent instanceof TextMessage = " + (message instanceof TextMessage));
        }
        return mStMailMsg;
    }

    /**
     * Returns null when userId is empty or parsing fails. Otherwise it reads MailMsg, and for the
     * user's own messages it rewrites the sender fields.
     */
    private static STMailMsg getSTMailMsgForConversation(MessageContent messageContent, String userId) {

        STMailMsg mStMailMsg = null;
        if (!TextUtils.isEmpty(userId)) {


            // Compares the sender with the logged-in user as strings. The user info must already
            // be loaded, or this dereferences null.
            if (!userId.equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {
                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    if (!TextUtils.isEmpty(textMessage.getContent())) {
                        JSONObject mJsonObject;
                        String string = null;

                        try {
                            mJsonObject = new JSONObject(textMessage.getContent());
                            string = mJsonObject.getString("MailMsg");
                            gson = new Gson();
                            mStMailMsg = gson.fromJson(string, STMailMsg.class);
                            LogUtil.e(TAG, "别人发过来的" + mStMailMsg.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {

                if (messageContent instanceof TextMessage) {
                    TextMessage textMessage = (TextMessage) messageContent;
                    if (!TextUtils.isEmpty(textMessage.getContent())) {


                        try {
                            gson = new Gson();

                            JSONObject mJsonObject = new JSONObject(textMessage.getContent());

                            // Own messages must carry "otherInfo". If it is missing, getString
                            // throws, and the result is null from the catch.
                            String otherInfo = mJsonObject.getString("otherInfo");
                            LogUtil.e(TAG, "otheInfo" + otherInfo);
                            OtherInfo otheinfo = gson.fromJson(otherInfo, OtherInfo.class);
                            String mailMsg = mJsonObject.getString("MailMsg");
                            mStMailMsg = gson.fromJson(mailMsg, STMailMsg.class);
                            LogUtil.e(TAG, "maiMsg" + mailMsg);
                            if (otheinfo != null) {
                                // Copies the recipient's To* fields into the From* fields. This
                                // way a conversation the user started shows the other party, not
                                // the user.
                                mStMailMsg.setFromLevel(otheinfo.getToLevel());
                                mStMailMsg.setFromName(otheinfo.getToName());
                                mStMailMsg.setFromSex(otheinfo.getToSex());
                                mStMailMsg.setFromAvatarUrl(otheinfo.getToAvatarUrl());
                                mStMailMsg.setFromOpenId(otheinfo.getTopenId());
                                mStMailMsg.setFromBusinessId(otheinfo.getToBusinessId());
                            } else {
                                LogUtil.e(TAG, "otherInfo1为空");
                            }

                            LogUtil.e(TAG, "userid" + userId + "自己发的" + mStMailMsg.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            return mStMailMsg;
        }
        return null;
    }

    /**
     * Returns the best server time for the list entry, in milliseconds. It is 0 for a null
     * conversation, for non-text or empty content, and after a JSON error.
     */
    public static long getServerTimeMsFromConversation(Conversation conversation) {
        long timeMs = 0;
        if (conversation != null) {
            // The user's own conversation uses the local sent time, because the server time is
            // read only from incoming payloads.
            if (conversation.getSenderUserId().equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {
                timeMs = conversation.getSentTime();
            } else {
                if (conversation.getLatestMessage() != null) {
                    if (conversation.getLatestMessage() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) conversation.getLatestMessage();
                        if (!TextUtils.isEmpty(textMessage.getContent())) {
                            try {
                                JSONObject jsonObject = new JSONObject(textMessage.getContent());
                                Log.i(TAG, "getServerTimeMsFromConversation: " + jsonObject.toString());
                                if (jsonObject.has("TimeMs")) {
                                    // TimeMs is already in milliseconds. Long.valueOf throws
                                    // NumberFormatException on a non-numeric value, and that is
                                    // not caught here.
                                    timeMs = Long.valueOf(jsonObject.getString("TimeMs"));
                                } else {
                                    if (jsonObject.has("time")) {
                                        // "time" is in seconds and is scaled to milliseconds. For
                                        // example, 1500 gives 1500000.
                                        timeMs = Long.valueOf(jsonObject.getString("time")) * 1000;
                                    } else
                                        timeMs = conversation.getSentTime();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        return timeMs;
    }

    /**
     * Unlike the conversation variant, this has no fallback. Incoming messages without TimeMs give
     * 0 by way of the JSONException.
     */
    public static long getServerTimeMsFromMessage(Message message) {
        long timeMs_ = 0;
        if (message != null) {
            // Own messages use the local sent time. The sender id is compared as a string with the
            // logged-in user id.
            if (message.getSenderUserId().equals(String.valueOf(UserInfoManager.getUserInfo().getUserId()))) {  //自己发的
                timeMs_ = message.getSentTime();
            } else {
                if (message.getContent() != null) {
                    if (message.getContent() instanceof TextMessage) {
                        TextMessage textMessage = (TextMessage) message.getContent();
                        if (!TextUtils.isEmpty(textMessage.getContent())) {
                            try {
                                JSONObject jsonObject = new JSONObject(textMessage.getContent());
                                String timeMs = jsonObject.getString("TimeMs");
                                Log.i(TAG, "getServerTimeMsFromMessage:+timeMs== " + timeMs);
                                timeMs_ = Long.valueOf(timeMs);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }
        return timeMs_;
    }


    /**
     * 获取某一会话的草稿
     *
     * @param conversationType
     * @param targetId
     * @param callback
     */
    public static void getTextMessageDraft(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<String> callback) {
        RongIMClient.getInstance().getTextMessageDraft(conversationType, targetId, new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                callback.onSuccess(s);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void getTotalUnreadCount(final RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getTotalUnreadCount(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void getUnreadCount(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(conversationType, targetId, new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(Integer integer) {
                callback.onSuccess(integer);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * A null result becomes a new empty Message, so the callback never gets null.
     */
    public static void insertMessage(Conversation.ConversationType type, String targetId, String objectName, MessageContent content, final RongIMClient.ResultCallback<Message> callback) {
        RongIMClient.getInstance().insertMessage(type, targetId, objectName, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                if (message != null) {
                    callback.onSuccess(message);
                } else {
                    Message message1 = new Message();
                    callback.onSuccess(message1);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The success handler calls toString on the message, and errors are ignored.
     */
    public static void insertMessageForTest(Conversation.ConversationType type, String targetId, String objectName, MessageContent content) {
        RongIMClient.getInstance().insertMessage(type, targetId, objectName, content, new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                Log.i("lx", "onSuccess: " + message.toString());
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * Errors are not forwarded. On failure the callback is never invoked.
     */
    public static void removeConversation(Conversation.ConversationType conversationType, String targetId, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().removeConversation(conversationType, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 保持某一会话的消息草稿。
     *
     * @param conversationType 会话类型
     * @param targetId         会话Id
     * @param content          需要保存的会话草稿内容
     */
    public static void saveTextMessageDraft(Conversation.ConversationType conversationType, String targetId, String content, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().saveTextMessageDraft(conversationType, targetId, content, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Sends through the app's own API, not through the IM client, tagged "private_letter_tag".
     */
    public static void sendMailServer(int toOpenId, STSendMail sendMail, ResponseCallback responseCallback) {
        SendPrivateMailApi mSendPrivateMailApi = new SendPrivateMailApi();
        mSendPrivateMailApi.sendPrivateMail("private_letter_tag", toOpenId, sendMail, responseCallback);

    }

    /**
     * Only inserts the message into the local store as if it had been sent. Delivery to the server
     * goes through sendMailServer.
     */
    public static void sendMessage(int targetId, STSendMail sendMail, OtherInfo mOtherInfo, final RongIMClient.ResultCallback<Message> callback) {
        LogUtil.d("PrivateLetterApi", "API sendMessage  openId = " + targetId + "<<>>USERiD =" + UserInfoManager.getUserInfo().getUserId());
        // The logged-in user id is passed where the SDK takes the sender id, and targetId goes
        // into the unused timeMS parameter.
        insertMessage(Conversation.ConversationType.PRIVATE, String.valueOf(targetId), String.valueOf(UserInfoManager.getUserInfo().getUserId()), getMessgeContent(sendMail.getMailMsg(), (long) targetId, mOtherInfo), new RongIMClient.ResultCallback<Message>() {
            @Override
            public void onSuccess(Message message) {
                KsyLog.d(TAG, "insertMessage  onSuccess");
                callback.onSuccess(message);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                KsyLog.d(TAG, "insertMessage  onError  code = " + errorCode);
                callback.onError(errorCode);
            }
        });

    }

    /**
     * Fire-and-forget. There is no callback, so a failed receipt goes unnoticed here.
     */
    public static void sendReadReceiptMessage(Conversation.ConversationType conversationType, String targetId, long lastMessageSendTime) {
        RongIMClient.getInstance().sendReadReceiptMessage(conversationType, targetId, lastMessageSendTime);
    }

    public static void setConversationToTop(Conversation.ConversationType conversationType, String targetId, boolean isTo, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setConversationToTop(conversationType, targetId, isTo, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    public static void setMessageReceivedStatus(int messageId, Message.ReceivedStatus receivedStatus, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageReceivedStatus(messageId, receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * The callback fires once per message, not once for the batch. An empty list means it never
     * fires.
     */
    public static void setMessageReceivedStatus(List<Message> messages, Message.ReceivedStatus receivedStatus, final RongIMClient.ResultCallback<Boolean> callback) {
        for (Message message : messages)
            RongIMClient.getInstance().setMessageReceivedStatus(message.getMessageId(), receivedStatus, new RongIMClient.ResultCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean aBoolean) {
                    callback.onSuccess(aBoolean);
                }

                @Override
                public void onError(RongIMClient.ErrorCode errorCode) {
                    callback.onError(errorCode);
                }
            });

    }

    public static void setMessageSentStatus(int messageId, Message.SentStatus sentStatus, final RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().setMessageSentStatus(messageId, sentStatus, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                callback.onSuccess(aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode);
            }
        });
    }

    /**
     * Sorts in place by sent time, oldest first, and returns the same list. Equal times keep their
     * relative order because Collections.sort is stable.
     */
    public static List<Message> sortMessageList(List<Message> messages) {
        if (messages != null && messages.size() > 0) {
            Collections.sort(messages, new Comparator<Message>() {
                @Override
                public int compare(Message lhs, Message rhs) {
                    long sentTimeLhs = lhs.getSentTime();
                    long sentTimeRhs = rhs.getSentTime();
                    if (sentTimeLhs > sentTimeRhs) {
                        return 1;
                    } else if (sentTimeLhs == sentTimeRhs) {
                        return 0;
                    }
                    return -1;
                }
            });
        } else {
            // A null or empty input returns a new empty list, not the list that was passed in.
            messages = new ArrayList<>();
        }
        return messages;
    }

}
