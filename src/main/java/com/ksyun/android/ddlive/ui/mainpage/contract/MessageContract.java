/*
 * Declares a private-letter view that shows a list of io.rong Message objects, refreshes and stops
 * refreshing, and shows toasts.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import io.rong.imlib.model.Message;

import java.util.List;

public interface MessageContract {
    interface PrivateLetterView {
        void refreshMessages();
        void stopRefreshing();
        void showToast(String message);
        void showMessages(List<Message> messages);
    }
}
