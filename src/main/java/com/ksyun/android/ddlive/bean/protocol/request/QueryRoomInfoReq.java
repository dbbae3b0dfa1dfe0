/*
 * Wraps one room id, taken by the constructor and exposed both publicly and through accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryRoomInfoReq {
    public int RoomId;

    public QueryRoomInfoReq(int roomID){
        RoomId = roomID;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
