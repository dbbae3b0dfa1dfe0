package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;

import java.util.List;

public interface SearchContract {
    /**
     * Search view that holds separate anchor and user results, with tab, type, keyword and count
     * state; getKeyword supplies the presenter's query.
     */
    interface SearchView {

        void setAnchors(List<STAnchorRecommendInfo> anchors);
        void setUsers(List<STSearchUserInfo> users);
        void setTabIndex(int index);
        void setCount(int count);
        void setKeyword(String keyword);
        void setSearchType(int type);
        void setLoading(boolean loading);
        void showLoading();
        void showEmpty();
        void hideEmpty();
        void hideLoading();
        void clearResults();
        String getKeyword();
    }
}
