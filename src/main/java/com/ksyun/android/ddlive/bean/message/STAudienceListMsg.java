/*
 * Holds a room's audience list with a Total count. Total is set on its own and is not derived from
 * the list's size.
 */
package com.ksyun.android.ddlive.bean.message;

import java.util.List;

/**
 * 直播间观众列表
 */
public class STAudienceListMsg {

    public int Total;
    public int RoomId;
    /**
     * Null until set. getAudienceList returns this same list object, so changes made through it
     * reach this message.
     */
    public List<STAudienceInfo> AudienceList;

    public List<STAudienceInfo> getAudienceList() {
        return AudienceList;
    }

    public int getRoomId() {
        return RoomId;
    }

    public int getTotal() {
        return Total;
    }

    public void setAudienceList(List<STAudienceInfo> AudienceList) {
        this.AudienceList = AudienceList;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }


}
