/*
 * Reports a room's audience count together with charm and PK values. The public fields can be read
 * directly; the private ones are reached only through their accessors.
 */
package com.ksyun.android.ddlive.bean.message;

public class STAudienceNumMsg {

    public int Num;
    /**
     * getCharmValue and setCharmValue read and write this lowercase field, not the private
     * CharmValue field declared below.
     */
    public int charmValue;
    public int RoomId;      //房间id

    private boolean PkControl;
    /**
     * Held as a long, unlike the int counts beside it, so callers must not narrow it to int
     * without checking the range.
     */
    private long PkCharmGap;
    private int PkRank;
    private int BusinessId;
    private int CharmValue;

    public int getBusinessId() {
        return BusinessId;
    }

    public int getCharmValue() {
        return charmValue;
    }

    public int getNum() {
        return Num;
    }

    public long getPkCharmGap() {
        return PkCharmGap;
    }

    public int getPkRank() {
        return PkRank;
    }

    public int getRoomId() {
        return RoomId;
    }

    public boolean isPkControl() {
        return PkControl;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setCharmValue(int charmValue) {
        this.charmValue = charmValue;
    }

    public void setNum(int num) {
        Num = num;
    }

    public void setPkCharmGap(long pkCharmGap) {
        PkCharmGap = pkCharmGap;
    }

    public void setPkControl(boolean pkControl) {
        PkControl = pkControl;
    }

    public void setPkRank(int pkRank) {
        PkRank = pkRank;
    }

    public void setRoomId(int roomId) {
        RoomId = roomId;
    }
}
