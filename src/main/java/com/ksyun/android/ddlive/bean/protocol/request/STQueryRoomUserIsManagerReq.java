/*
 * Holds a RoomId and an OpenId as private ints, with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryRoomUserIsManagerReq {
    private int RoomId;
    private int OpenId;

    /**
     * The room id comes first and the user id second; both are ints, so swapping them still
     * compiles.
     */
    public STQueryRoomUserIsManagerReq(int roomId, int openId) {
        RoomId = roomId;
        OpenId = openId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
