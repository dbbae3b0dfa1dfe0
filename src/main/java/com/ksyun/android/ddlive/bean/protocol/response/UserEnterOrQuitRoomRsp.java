/*
 * Holds room state much like STQueryRoomInfoRsp: anchor name, id and avatar, follow flag, charm
 * value, audience counts, shop links, live time and type, and the room user list. On top of that
 * it adds a live id and forbid and manager flags. Fields are public, and each accessor only reads
 * or writes its own field, so direct access and accessor calls agree.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class UserEnterOrQuitRoomRsp {

    /**
     * AnchorOpenId is an int here but a long in STQueryRoomInfoRsp, so filling this field from
     * that class needs an explicit narrowing cast.
     */
    public int AnchorOpenId;
    public String AnchorName;
    public int IsConcern;
    public int CharmValue;
    public int RoomPeopleNum;
    public String AnchorUrl;
    public int LiveType;
    public String ShopUrl;
    public String DefaultShopUrl;
    public int LiveTime;
    public int MatchAllPeopleNum;
    /**
     * The list is stored and returned by reference, with no copy, and is null until set.
     */
    public List<RoomUserInfo> RoomUserList;
    public int LiveId;

    public boolean IsForbid;
    public boolean IsManager;

    public String getAnchorName() {
        return AnchorName;
    }

    public int getAnchorOpenId() {
        return AnchorOpenId;
    }

    public String getAnchorUrl() {
        return AnchorUrl;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public String getDefaultShopUrl() {
        return DefaultShopUrl;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public int getLiveTime() {
        return LiveTime;
    }

    public int getLiveType() {
        return LiveType;
    }

    public int getMatchAllPeopleNum() {
        return MatchAllPeopleNum;
    }

    public int getRoomPeopleNum() {
        return RoomPeopleNum;
    }

    public List<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public void setAnchorName(String anchorName) {
        AnchorName = anchorName;
    }

    public void setAnchorOpenId(int anchorOpenId) {
        AnchorOpenId = anchorOpenId;
    }

    public void setAnchorUrl(String anchorUrl) {
        AnchorUrl = anchorUrl;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setDefaultShopUrl(String defaultShopUrl) {
        DefaultShopUrl = defaultShopUrl;
    }

    public void setIsConcern(int isConcern) {
        IsConcern = isConcern;
    }

    public void setLiveTime(int liveTime) {
        LiveTime = liveTime;
    }

    public void setLiveType(int liveType) {
        LiveType = liveType;
    }

    public void setMatchAllPeopleNum(int matchAllPeopleNum) {
        MatchAllPeopleNum = matchAllPeopleNum;
    }

    public void setRoomPeopleNum(int roomPeopleNum) {
        RoomPeopleNum = roomPeopleNum;
    }

    public void setRoomUserList(List<RoomUserInfo> roomUserList) {
        RoomUserList = roomUserList;
    }

    public void setShopUrl(String shopUrl) {
        ShopUrl = shopUrl;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    public boolean isForbid() {
        return IsForbid;
    }

    public void setForbid(boolean forbid) {
        IsForbid = forbid;
    }

    /**
     * getIsManager and isManager return the same field, and setIsManager and setManager both write
     * it, so code using either naming style sees one shared value.
     */
    public boolean getIsManager() {
        return IsManager;
    }

    public boolean isManager() {
        return IsManager;
    }

    public void setIsManager(boolean manager) {
        IsManager = manager;
    }

    public void setManager(boolean manager) {
        IsManager = manager;
    }

    /**
     * Builds a one-line summary of eleven fields. String fields are wrapped in single quotes, and
     * so are the int fields LiveTime and LiveId, so a LiveTime of 30 prints as LiveTime='30'.
     * RoomUserList is printed through the list's own toString, and any null field prints as null.
     * DefaultShopUrl, MatchAllPeopleNum, IsForbid and IsManager are left out, so a logged instance
     * does not show them.
     */
    @Override
    public String toString() {
        return "UserEnterOrQuitRoomRsp{" +
                "AnchorOpenId=" + AnchorOpenId +
                ", AnchorName='" + AnchorName + '\'' +
                ", IsConcern=" + IsConcern +
                ", CharmValue=" + CharmValue +
                ", RoomPeopleNum=" + RoomPeopleNum +
                ", AnchorUrl='" + AnchorUrl + '\'' +
                ", LiveType=" + LiveType +
                ", RoomUserList=" + RoomUserList +
                ", ShopUrl='" + ShopUrl + '\'' +
                ", LiveTime='" + LiveTime + '\'' +
                ", LiveId='" + LiveId + '\'' +
                '}';
    }
}
