package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public interface MyReleaseContract {
    /**
     * Release list for replays; refresh true replaces and false appends.
     */
    interface ReplayListView {

        void setReleases(List<MyReleaseInfo> releases, boolean refresh);
        void setRefreshing(boolean refreshing);
        void showToast(String message);
        void showEmpty();
        void showLoading();
        void hideEmpty();
    }
}
