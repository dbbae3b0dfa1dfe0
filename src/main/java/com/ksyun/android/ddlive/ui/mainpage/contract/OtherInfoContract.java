package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.OtherInfo;

public interface OtherInfoContract {
    /**
     * Conversation list: opens a private letter or the system messages and reacts to a removal.
     */
    interface ConversationView {

        void openPrivateLetter(OtherInfo info);
        void showTopSnackBar(String message);
        void onConversationRemoved();
        void openSystemMessage(int sourceType, int flag);
    }
}
