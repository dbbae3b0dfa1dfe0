package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.OtherInfo;

public interface OtherInfoContract {
    /**
     * Shows another user's info and updates the follow state together with the follower count.
     */
    interface ConversationView {

        void openUserProfile(OtherInfo info);
        void showTopSnackBar(String message);
        void onConversationRemoved();
        void onTabSelected(int state, int count);
    }
}
