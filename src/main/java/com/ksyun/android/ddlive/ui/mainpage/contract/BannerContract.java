package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.STBannerInfo;
import com.ksyun.android.ddlive.bean.protocol.response.QueryRecommendListResponse;

import java.util.List;

public interface BannerContract {
    /**
     * Recommend page with banners as well as a feed; refresh true replaces the feed items.
     */
    interface RecommendView {
        void setBanners(List<STBannerInfo> banners);
        void setItems(List<QueryRecommendListResponse.RecommendInfo> items, boolean refresh);

        void updateItem(int position, QueryRecommendListResponse.RecommendInfo info);

        void removeItem(int position, QueryRecommendListResponse.RecommendInfo info);

        void addItem(int i, QueryRecommendListResponse.RecommendInfo liveContent);

        void showEmpty();

        void setRefreshing(boolean refreshing);
    }
}
