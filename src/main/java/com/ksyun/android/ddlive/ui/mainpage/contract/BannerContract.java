/*
 * Declares the view side of a recommend page with banners: banner and list delivery, navigation to
 * an anchor page, a video or a live room by position and item, an empty state and the end of a
 * refresh.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface BannerContract {
    interface RecommendView {
        void onBannersLoaded(List<STBannerInfo> banners);
        void onDataLoaded(List<QueryRecommendListResponse.RecommendInfo> items, boolean refresh);

        void openAnchorPage(int position, QueryRecommendListResponse.RecommendInfo info);

        void playVideo(int position, QueryRecommendListResponse.RecommendInfo info);

        void enterLiveRoom(int position, QueryRecommendListResponse.RecommendInfo liveContent);

        void showNoData();

        void finishRefresh(boolean refreshing);
    }
}
