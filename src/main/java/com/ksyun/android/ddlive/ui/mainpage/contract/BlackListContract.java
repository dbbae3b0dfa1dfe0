package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

import java.util.List;

public interface BlackListContract {
    /**
     * With refresh true the list is replaced; with false it is appended to. removeItem takes both
     * the position and the item.
     */
    interface BlackListView {
        void showBlackList(List<UserBlackListInfo> blackList, boolean refresh);
        void onRemoveSucceeded(int position, UserBlackListInfo blackListInfo);
        void showEmptyView();
        void showMessage(String message);
        void hideLoading();
    }
}
