/*
 * Holds a broadcast shown inside a room: the room id and the text, each with a plain getter and
 * setter.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * @Descrip 房间内广播消息
 */
public class STRoomBroadCastMsg {

    public int RoomId;// int32, 房间ID
    public String Text;// string, 广播内容

    public int getRoomId() {
        return RoomId;
    }

    public String getText() {
        return Text;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }

    public void setText(String text) {
        Text = text;
    }


}
