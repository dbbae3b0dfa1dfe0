/*
 * Activity base that listens for private-message events on the main thread. It forwards only text
 * messages from SYSTEM or PRIVATE conversations to the abstract onMessageReceived. Its
 * network-state UI hooks are left empty.
 */
package com.ksyun.android.ddlive.base.activity;

import android.os.Bundle;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Passes private and system text messages from the event bus to subclasses.
 */

public abstract class PrivateMessageActivity extends BaseEventActivity {


    /**
     * when a text message arrived
     *
     * @param message message to process
     */
    public abstract void onMessageReceived(Message message);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPrivateMsg privateMsg) {
        // Any conversation type other than SYSTEM or PRIVATE falls to the empty default and is
        // ignored. Within those two types, content that is not a TextMessage is dropped too.
        switch (privateMsg.getMessage().getConversationType()) {
            case SYSTEM:
            case PRIVATE:
                if (privateMsg.getMessage().getContent() instanceof TextMessage) {
                    onMessageReceived(privateMsg.getMessage());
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
