/*
 * Holds one RoomId, a package-access int set in the constructor and reachable through its getter
 * and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryRoomManagerListReq {
    int RoomId;

    public STQueryRoomManagerListReq(int roomId) {
        RoomId = roomId;
    }
    public int getRoomId() {
        return RoomId;
    }
    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
