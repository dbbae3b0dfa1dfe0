/*
 * Wraps a list of RoomManagerInfo together with an int limit. The list stays null until it is set.
 */
package com.ksyun.android.ddlive.bean.business;

import java.util.List;

public class RoomManagerListInfo {
    private List<RoomManagerInfo> RoomManagerList;
    private int MaxNum;

    public int getMaxNum() {
        return MaxNum;
    }

    public void setMaxNum(int maxNum) {
        MaxNum = maxNum;
    }

    /**
     * Returns the stored reference itself, so changes made through it also change this object.
     */
    public List<RoomManagerInfo> getRoomManagerList() {
        return RoomManagerList;
    }

    public void setRoomManagerList(List<RoomManagerInfo> roomManagerList) {
        RoomManagerList = roomManagerList;
    }
}
