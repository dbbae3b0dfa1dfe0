package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface RecommendContract {

    /**
     * Recommend feed. loadMore means append rather than replace, and items are edited in place by
     * position.
     */
    interface RecommendView {
        void setItems(List<QueryRecommendListResponse.RecommendInfo> items, boolean loadMore);

        void updateItem(int position, QueryRecommendListResponse.RecommendInfo info);

        void removeItem(int position, QueryRecommendListResponse.RecommendInfo info);

        void addItem(int i, QueryRecommendListResponse.RecommendInfo liveContent);

        void showEmpty();

        void hideEmpty();

        void setRefreshing(boolean refreshing);
    }
}
