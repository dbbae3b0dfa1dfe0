/*
 * Pairs a room ID with an operation code, both set by the constructor. No OperType value is
 * checked here, so callers must pass the code the server expects.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 用户进入和离开直播间的后台交互
 */
public class UserEnterOrQuitRoomReq {
    public int RoomId;
    public int OperType;

    public UserEnterOrQuitRoomReq(int roomId,int operType){
        RoomId = roomId;
        OperType = operType;
    }

    public int getOperType() {
        return OperType;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setOperType(int operType) {
        OperType = operType;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
