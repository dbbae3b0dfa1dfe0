package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public interface ReleaseListContract {

    /**
     * Release list with its count shown separately.
     */
    interface ReleaseView {

        void setReleases(List<MyReleaseInfo> releases);
        void setReleaseCount(int count);
        void showLoading();
        void showToast(String message);
        void hideLoading();
    }
}
