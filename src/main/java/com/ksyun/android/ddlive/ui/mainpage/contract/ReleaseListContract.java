/*
 * Declares a release list view that shows releases, removes a deleted one by position, and shows
 * no-data, messages and the end of loading.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public interface ReleaseListContract {

    interface ReleaseView {

        void showReleaseList(List<MyReleaseInfo> releases);
        void onReleaseDeleted(int position);
        void showNoData();
        void showMessage(String message);
        void hideLoading();
    }
}
