/*
 * Declares a follow-list view that shows relations, reports empty or loaded states, and hides the
 * list outright or when follow is off.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.protocol.response.RelationLisResponse;

import java.util.List;

public interface FollowListContract {
    interface MessageAlertView  {
        void onRelationsEmpty();
        void hideListIfFollowOff();
        void onLoadComplete();
        void hideList();
        void showRelations(List<RelationLisResponse.AnchorRelationUserInfo> followLst);
    }
}
