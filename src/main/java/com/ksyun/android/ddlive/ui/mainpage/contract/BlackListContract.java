package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

import java.util.List;

public interface BlackListContract {
    /**
     * With isAppend true the list is appended to; with false it is replaced. onRemoveSucceeded takes
     * both the position and the item.
     */
    interface BlackListView {
        void showBlackList(List<UserBlackListInfo> blackList, boolean isAppend);
        void onRemoveSucceeded(int position, UserBlackListInfo blackListInfo);
        void showEmptyView();
        void showMessage(String message);
        void hideLoading();
    }
}
