/*
 * Declares a newest-list listener that receives loaded items with a refresh flag, plays a video or
 * enters a live room by position, ends a refresh and shows an empty state.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface RecommendListContract {
    interface NewestViewListener {
        void onDataLoaded(List<QueryRecommendListResponse.RecommendInfo> items, boolean refresh);

        void playVideo(int position, QueryRecommendListResponse.RecommendInfo info);

        void enterLiveRoom(int position, QueryRecommendListResponse.RecommendInfo liveContent);
        void finishRefresh(boolean refreshing);

        void showNoData();
    }
}
