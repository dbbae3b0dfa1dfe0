/*
 * Declares the replay list view: release updates, a has-more flag for paging, refresh indicators,
 * messages and an empty state.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.MyReleaseInfo;

import java.util.List;

public interface MyReleaseContract {
    /**
     * Release list for replays; isUpdateMore true appends and false replaces.
     */
    interface ReplayListView {

        void updateReleases(List<MyReleaseInfo> releases, boolean isUpdateMore);
        void setHasMore(boolean hasMore);
        void showMessage(String message);
        void showEmptyState();
        void showRefreshing();
        void hideRefreshing();
    }
}
