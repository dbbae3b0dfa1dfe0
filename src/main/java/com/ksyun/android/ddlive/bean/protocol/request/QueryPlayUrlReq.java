/*
 * Pairs a room id with a live id, both stored as given with no range check; the fields are public
 * and also have accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryPlayUrlReq {
    public int RoomId;
    public int LiveId;

    public QueryPlayUrlReq(int roomId, int liveId){
        RoomId = roomId;
        LiveId = liveId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
