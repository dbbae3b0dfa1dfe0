/*
 * Holds a room id and a tip string in private fields, reachable only through the getters and
 * setters.
 */
package com.ksyun.android.ddlive.bean.message;

public class STOutRoomMsg {
    private int RoomId;
    private String Tips;

    public int getRoomId() {
        return RoomId;
    }

    public String getTips() {
        return Tips;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setTips(String tips) {
        Tips = tips;
    }
}
