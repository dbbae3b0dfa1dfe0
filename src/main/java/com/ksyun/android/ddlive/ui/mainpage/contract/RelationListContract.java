package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

public interface RelationListContract {
    /**
     * Paged relation list with refresh-versus-append, item removal or update by position, and a
     * total count shown separately.
     */
    interface RelationView {

        void setRelations(List<RelationLisResponse.AnchorRelationUserInfo> relations, boolean refresh);
        void setRefreshing(boolean refresh);
        void removeRelation(int position);
        void setTotalCount(int totalCount);
        void updateRelation(int position);
        void showLoading();
        void showToast(String message);
        void hideLoading();
        void showEmpty();
    }
}
