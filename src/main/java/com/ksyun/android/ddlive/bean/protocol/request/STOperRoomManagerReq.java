/*
 * Holds a RoomId, an OpenId and an OperType code as private ints, set in the constructor and
 * exposed through getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STOperRoomManagerReq {
    private int RoomId;
    private int OpenId;
    /**
     * Nothing limits this to the two listed codes; the constructor and setter store any int.
     */
    private int OperType;  //    1 设置房管; 2 删除房管

    public STOperRoomManagerReq(int roomId, int openId, int operType) {
        RoomId = roomId;
        OpenId = openId;
        OperType = operType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public int getOperType() {
        return OperType;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setOperType(int operType) {
        OperType = operType;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
