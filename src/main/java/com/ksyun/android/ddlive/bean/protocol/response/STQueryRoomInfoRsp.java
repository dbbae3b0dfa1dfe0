/*
 * Holds the room details returned by a room query: the anchor's name, id and avatar, charm value,
 * follow flag, live time and type, audience counts, poster, shop links and the room user list.
 * Every field is public and also has a getter and a setter that only read or write it, so direct
 * access and accessor calls give the same result. Nothing is validated or derived here.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class STQueryRoomInfoRsp {
    public String AnchorName;
    /**
     * AnchorOpenId is a long here, while UserEnterOrQuitRoomRsp keeps a field of the same name as
     * an int, so copying from this class into that one needs an explicit narrowing cast.
     */
    public long AnchorOpenId;
    public String AnchorUrl;
    public int CharmValue;
    public String DefaultShopUrl;
    /**
     * IsConcern is an int flag, not a boolean, and this class does not interpret its values.
     */
    public int IsConcern;
    public int LiveTime;
    public int LiveType;
    public int MatchAllPeopleNum;
    public String Poster;
    public int RoomPeopleNum;
    /**
     * The list reference is stored and returned as is, with no copy, so changes made through
     * getRoomUserList are seen by every holder of this object; it is null until set.
     */
    public List<RoomUserInfo> RoomUserList;
    public String ShopUrl;

    public String getAnchorName() {
        return AnchorName;
    }

    public long getAnchorOpenId() {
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

    public String getPoster() {
        return Poster;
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

    public void setAnchorOpenId(long anchorOpenId) {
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

    public void setPoster(String poster) {
        Poster = poster;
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
}
