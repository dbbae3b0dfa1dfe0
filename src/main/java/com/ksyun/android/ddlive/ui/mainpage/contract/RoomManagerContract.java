/*
 * Declares a room manager view: show managers, remove one by position, report whether a removal
 * succeeded, and show empty or network error states.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

import com.ksyun.android.ddlive.bean.business.RoomManagerInfo;

import java.util.List;

public interface RoomManagerContract {
    interface ManagerView {
        void showManagers(List<RoomManagerInfo> managerInfoList);
        void removeItem(int position);
        void showRemoveResult(boolean success);
        void showEmpty();
        void showNetworkError();
    }
}
