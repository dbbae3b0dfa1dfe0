package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.OtherInfo;

public interface OtherInfoContract {
    /**
     * Shows another user's info and updates the follow state together with the follower count.
     */
    interface ConversationView {

        void showInfo(OtherInfo info);
        void showToast(String message);
        void openConversation();
        void updateFollowCount(int state, int count);
    }
}
