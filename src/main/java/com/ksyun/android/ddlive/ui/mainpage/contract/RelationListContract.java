/*
 * Declares a relation list view: paged showRelations with an append flag and has-more, follow and
 * unfollow marking by position, starting a chat by user id, refresh indicators, messages and an
 * empty state.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

public interface RelationListContract {
    interface RelationView {

        void showRelations(List<RelationLisResponse.AnchorRelationUserInfo> relations, boolean isAppend);
        void setHasMore(boolean hasMore);
        void setUnfollowed(int position);
        void startChat(int userId);
        void setFollowed(int position);
        void showRefreshing();
        void showMessage(String message);
        void hideRefreshing();
        void showEmpty();
    }
}
