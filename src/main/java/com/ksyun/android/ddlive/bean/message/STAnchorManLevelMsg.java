/*
 * Pairs a room id with a level, exposed both as public fields and through plain getters and
 * setters.
 */
package com.ksyun.android.ddlive.bean.message;

public class STAnchorManLevelMsg {

    public int RoomId;
    public int Level;

    public int getLevel() {
        return Level;
    }

    public int getRoomId() {
        return RoomId;
    }

    public void setLevel(int Level) {
        this.Level = Level;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }
}
