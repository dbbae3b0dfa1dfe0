/*
 * Declares a recommend list view: list delivery with a load-more flag, entering a live or HLS room
 * or an anchor page by position and item, two empty signals and the end of a refresh.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface RecommendContract {

    interface RecommendView {
        void onListLoaded(List<QueryRecommendListResponse.RecommendInfo> items, boolean loadMore);

        void enterLiveRoom(int position, QueryRecommendListResponse.RecommendInfo info);

        void enterHlsRoom(int position, QueryRecommendListResponse.RecommendInfo info);

        void openAnchorPage(int position, QueryRecommendListResponse.RecommendInfo liveContent);

        void showNoData();

        void notifyEmpty();

        void stopRefreshing(boolean refreshing);
    }
}
