/*
 * Declares the callbacks a contribution-list screen implements: a page of STContributionInfo
 * entries with a total, a has-more flag, and loading, empty, error and message states.
 */
package com.ksyun.android.ddlive.ui.liveplayer.callback;

import com.ksyun.android.ddlive.bean.protocol.response.STQueryContributionListRsp;

import java.util.List;

public interface ContributionContract {
    interface View2 {
        void showError(int code);

        void showMessage(String message);

        void showContributions(List<STQueryContributionListRsp.STContributionInfo> contributions, long total);

        void setHasMore(boolean hasMore);

        void showLoading();

        void hideLoading();

        void showEmpty();
    }
}
