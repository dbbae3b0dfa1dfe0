/*
 * Declares what a live-room screen shows for a presenter: viewer and charm counts, follow state,
 * toasts, loading and finishing.
 */
package com.ksyun.android.ddlive.ui.livestreamer.contract;

public interface LiveRoomContract {
    interface ViewCallback {
        void showViewerCount(int viewerCount);
        void showCharmValue(int charmValue);
        void setFollowed(boolean followed);
        void showToast(String msg);
        void onFinish();
        void showLoading();
        void hideLoading();
    }
}
