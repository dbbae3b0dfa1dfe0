/*
 * Pairs a room id with a count, exposed as public fields and through plain getters and setters.
 */
package com.ksyun.android.ddlive.bean.message;

public class STGainNumMsg {

    public int Num;
    public int RoomId;

    public int getNum() {
        return Num;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setNum(int Num) {
        this.Num = Num;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }
}
