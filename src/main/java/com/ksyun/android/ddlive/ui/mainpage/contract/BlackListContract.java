package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.UserBlackListInfo;

import java.util.List;

public interface BlackListContract {
    /**
     * With refresh true the list is replaced; with false it is appended to. removeItem takes both
     * the position and the item.
     */
    interface BlackListView {
        void setBlackList(List<UserBlackListInfo> blackList, boolean refresh);
        void removeItem(int position, UserBlackListInfo blackListInfo);
        void showLoading();
        void showToast(String message);
        void hideLoading();
    }
}
