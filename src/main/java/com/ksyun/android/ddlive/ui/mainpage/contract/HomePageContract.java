/*
 * Declares a user info view: home info display, follow and blacklist state updates and toggles,
 * refresh, loading and toast feedback.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.HomePageInfoResponse;

public interface HomePageContract {

    interface UserInfoView {
        void showHomeInfo(HomePageInfoResponse response);
        void refresh();
        void setFollowState(boolean hasFollowed);
        /**
         * setRefreshing takes the wanted state, unlike the paired showLoading and hideLoading.
         */
        void setRefreshing(boolean refreshing);
        void showToast(String message);
        void showLoading();
        void hideLoading();
        // called by UserInfoPresenter
        void showUserInfo(HomePageInfoResponse response);
        void updateFollowStatus(boolean followed);
        void updateBlackListStatus(boolean blacklisted);
        void onRelationChanged();
        void toggleFollow();
        void toggleBlacklist();
    }
}
