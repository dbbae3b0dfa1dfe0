/*
 * Wraps the id of the room whose live broadcast is ended; the field is also public.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class EndLiveReq{

   public EndLiveReq(int roomId){
       RoomId = roomId;
   }

    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public int RoomId;
}
