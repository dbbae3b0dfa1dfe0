package com.ksyun.android.ddlive.utils;

import com.ksyun.android.ddlive.bean.business.RemindMsg;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.dao.api.PrivateLetterApi;
import com.ksyun.android.ddlive.log.LogUtil;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

/**
 * Stores a remind message in the IM database: a RemindMsg as JSON text in the SYSTEM
 * conversation of the current user, where SystemOrLiveMessageActivity reads it back.
 */
public class SaveMessageToRongYDbUtil {

    private static final String TAG = "SaveMessageToRongYDbUtil";
    /** Sender id used for system messages. */
    public static final String SYSTEM_SENDER_ID = "1";

    /**
     * Argument order is that of the RemindMsg constructor with remindType moved to the end.
     *
     * @param no         server message number (0 when none)
     * @param time       time stamp in seconds
     * @param remindJson raw JSON of the remind message
     * @param content    text to show
     */
    public static void saveToDataBase(long no, int time, String alert, String remindJson, String content,
                                      String url, boolean isNew, boolean hasRead, int remindType) {
        // The constructor takes remindType third, while this method takes it last. Keep the two
        // orders in mind when adding arguments.
        RemindMsg remindMsg = new RemindMsg(no, time, remindType, alert, remindJson, content, url, isNew, hasRead);
        // The target is the current user's id, so the message lands in that user's own SYSTEM
        // conversation. This needs a logged-in user info.
        String targetId = String.valueOf(UserInfoManager.getUserInfo().getUserId());
        // Stored as RemindMsg JSON and parsed back on reading, so renaming RemindMsg fields
        // changes how stored messages read.
        TextMessage textMessage = TextMessage.obtain(GsonUtil.bean2Json(remindMsg));
        // The result arrives asynchronously and is only logged. The caller is not told whether
        // saving worked.
        PrivateLetterApi.insertMessage(Conversation.ConversationType.SYSTEM, targetId, SYSTEM_SENDER_ID,
                textMessage, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message message) {
                        LogUtil.d(TAG, "remind message saved, type " + remindType);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        LogUtil.e(TAG, "saving remind message failed: " + errorCode);
                    }
                });
    }
}
