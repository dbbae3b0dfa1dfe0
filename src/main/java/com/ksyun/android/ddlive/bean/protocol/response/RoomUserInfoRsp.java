/*
 * Holds a room's user-list reply: room and business ids, a Total count, the list of RoomUserInfo
 * entries, and charm and Pk figures. All fields are private and reached only through getters and
 * setters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class RoomUserInfoRsp {
    /**
     * RoomId : 1
     * BusinessId : 2
     * RoomUserList : [{"OpenId":12,"Url":"xxx1"}]
     */

    /**
     * RoomId : 1
     * BusinessId : 1
     * Total : 56
     * RoomUserList : [{"OpenId":1,"Url":"111111"},{"OpenId":4,"Url":"222222"}]
     * CharmValue : 15
     * PkCharmGap : 20
     * PkControl : true
     * PkRank : 2
     */

    private int RoomId;
    private int BusinessId;
    /**
     * Total is a separate int from the list; the second sample gives 56 while listing two users,
     * so it need not equal the list size.
     */
    private int Total;
    // 接受来的用户列表，appui层使用的为RoomUserInfo列表
    private List<RoomUserInfo> RoomUserList;
    private int CharmValue;
    /**
     * PkCharmGap is a long while the neighbouring CharmValue is an int.
     */
    private long PkCharmGap;
    private boolean PkControl;
    private int PkRank;
    public int getRoomId() {
        return RoomId;
    }

    public void setRoomId(int RoomId) {
        this.RoomId = RoomId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public void setBusinessId(int BusinessId) {
        this.BusinessId = BusinessId;
    }


    public int getTotal() {
        return Total;
    }

    public void setTotal(int Total) {
        this.Total = Total;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int CharmValue) {
        this.CharmValue = CharmValue;
    }

    public long getPkCharmGap() {
        return PkCharmGap;
    }

    public void setPkCharmGap(long PkCharmGap) {
        this.PkCharmGap = PkCharmGap;
    }

    public boolean isPkControl() {
        return PkControl;
    }

    public void setPkControl(boolean PkControl) {
        this.PkControl = PkControl;
    }

    public int getPkRank() {
        return PkRank;
    }

    public void setPkRank(int PkRank) {
        this.PkRank = PkRank;
    }

    public List<RoomUserInfo> getRoomUserInfoListList() {
        return RoomUserList;
    }

    public void setRoomUserInfoListList(List<RoomUserInfo> roomUserList) {
        this.RoomUserList = roomUserList;
    }




}
