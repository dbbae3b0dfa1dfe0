/*
 * Tells a client whether a user has manager rights in a room: a room id and a boolean flag. Both
 * are private and reached only through the accessors.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * room manager bean
 */
public class STRoomManagerMsg {

    /**
     * 用户权限通知
     * */
    private int RoomId;// int32, 房间ID
    private boolean IsManager;// bool, 0-普通用户; 1-管理员

    public boolean getIsManager() {
        return IsManager;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setIsManager(boolean isManager) {
        IsManager = isManager;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
