/*
 * Declares a search view: recommended anchors and search results, follow marks by list position,
 * toasts, loading, empty and network error states, keyboard hiding, and getKeyword for the query
 * text.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.STAnchorRecommendInfo;
import com.ksyun.android.ddlive.bean.protocol.response.STSearchUserInfo;

import java.util.List;

public interface SearchContract {
    interface SearchView {

        void showRecommendList(List<STAnchorRecommendInfo> anchors);
        void showSearchResult(List<STSearchUserInfo> users);
        void markAnchorConcerned(int position);
        void markAnchorUnconcerned(int position);
        void showToast(String message);
        /**
         * showRelationToast takes a numeric message type rather than text.
         */
        void showRelationToast(int msgType);
        void onFollowStateChanged(boolean followed);
        void showLoading();
        void showEmptyResult();
        void showNetworkError();
        void hideLoading();
        void hideKeyboard();
        String getKeyword();
    }
}
