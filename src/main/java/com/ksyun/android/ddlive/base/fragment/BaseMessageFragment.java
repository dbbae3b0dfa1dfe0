/*
 * Fragment base that receives private-message events on the main thread and drops any event whose
 * message id equals the last id stored in preferences. It passes text messages from SYSTEM or
 * PRIVATE conversations to onMessageReceived unless the sender id is "1". The last id is kept
 * under the single key msgId, so every instance of every subclass compares against the same value.
 */
package com.ksyun.android.ddlive.base.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMessageFragment extends BaseFragment2 {
    private Gson gson;

    /**
     * when message arrived, and message is unique
     *
     * @param message message to process
     */
    public abstract void onMessageReceived(Message message);

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KsyLog.d("SaveMessageToRongYDbUtil BaseMsgFragment", "oncreate");
        gson = new Gson();
    }

    /**
     * checks whether the message was already handled; otherwise remembers its id
     *
     * @param messageId message id
     * @return true if the id equals the last remembered one
     */
    public boolean isDuplicateMessage(int messageId) {
        // Only the single latest id is kept. Ids 5, 7, 5 arriving in a row are all treated as new,
        // while 5 followed by 5 drops the second. Because the default is 0, a message with id 0
        // counts as a duplicate when nothing has been stored yet.
        boolean  result = false;
        int lastMessageId = PreferencesUtil.getInt("msgId", 0);
        if (lastMessageId == messageId) {
            result = true;
        } else {
            PreferencesUtil.putInt("msgId", messageId);
        }
        return result;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPrivateMsg privateMsg) {
        KsyLog.d("SaveMessageToRongYDbUtil", "onEventMainThread ");
        KsyLog.d("privateMsg = " + privateMsg.getMessage().getMessageId());
        // The id check runs before the type and content filters, so even a message that is later
        // ignored replaces the stored last id.
        if (isDuplicateMessage(privateMsg.getMessage().getMessageId())) {
            return;
        }
        switch (privateMsg.getMessage().getConversationType()) {
            case SYSTEM:
            case PRIVATE:
                Message message = privateMsg.getMessage();
                MessageContent msgContent = message.getContent();
                TextMessage textMessage = null;
                if (msgContent instanceof TextMessage) {
                    textMessage = (TextMessage) msgContent;
                    // messages from the system sender "1" are skipped
                    if (!"1".equals(message.getSenderUserId())) {
                        onMessageReceived(privateMsg.getMessage());
                    }
                }
                break;
            default:
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

}
