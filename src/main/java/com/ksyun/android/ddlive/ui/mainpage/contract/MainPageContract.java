package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STQueryMyVipInfoRsp;

/**
 * Main (tab host) page: what LiveMainPresenter drives on its view.
 */
public interface MainPageContract {

    interface MainPageView {
        void showLoading();

        void hideLoading();

        void showMessage(String message);

        /**
         * Unread private message count (0 when it could not be read).
         */
        void showUnreadCount(int count);

        void refreshPage();

        /**
         * The audit allows going live: open the live screen.
         */
        void navigateToLive();

        /**
         * Audit state other than passed / banned, with the server's reason.
         */
        void showAuditStatus(int type, String reason);

        void onCameraPermissionGranted();

        void showCameraRationale();

        void checkGpsPermission();

        /**
         * The VIP membership ends within level (1, 2 or 3) days.
         */
        void showVipWarning(int level, STQueryMyVipInfoRsp vipInfo);
    }
}
