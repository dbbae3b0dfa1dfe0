package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;

import java.util.List;

public interface RoomManagerContract {
    /**
     * Room manager list with its count shown separately.
     */
    interface ManagerView {
        void setManagers(List<RoomManagerInfo> managerInfoList);
        void setManagerCount(int count);
        void setRefreshing(boolean refreshing);
        void showLoading();
        void hideLoading();
    }
}
