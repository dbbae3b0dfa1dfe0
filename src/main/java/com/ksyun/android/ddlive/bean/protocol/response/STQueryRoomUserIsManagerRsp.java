/*
 * Carries one boolean saying whether the queried room user is a manager; it is false until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STQueryRoomUserIsManagerRsp {
    private boolean IsManager;

    public boolean isManager() {
        return IsManager;
    }

    public void setManager(boolean manager) {
        IsManager = manager;
    }
}
