/*
 * Holds the reply to a vod begin report: anchor details, charm, a share URL, the room's
 * RoomUserInfo list, an M3u8Url and LiveTime. Fields are public and have accessors, and toString
 * renders all ten of them on one line.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

/**
 * 点播房间开播上报回复包
 */

public class STBeginVodRsp {

    /**
     * AnchorOpenId : 0
     * IsConcern : 0
     * AnchorName : xxx
     * CharmValue : 25
     * AnchorUrl : http:/xxxxxx
     * MatchAllPeopleNum : xxx
     * VideoShareUrl : http://xx.flv
     * RoomUserList : [{"OpenId":0,"Url":"xxx"}]
     * M3u8Url : xxxxxxxxxxxxxxx回放地址
     */

    public int AnchorOpenId;
    public int IsConcern;
    public String AnchorName;
    public int CharmValue;
    public String AnchorUrl;
    // 类型为string
    public int MatchAllPeopleNum;
    public String VideoShareUrl;
    /**
     * Reuses RoomUserInfo, the same element type as the list in RoomUserInfoRsp.
     */
    public List<RoomUserInfo> RoomUserList;
    public String M3u8Url;

    /**
     * LiveTime is not in the sample payload above but is stored and printed by toString like the
     * other fields.
     */
    public int LiveTime;
    public int getLiveTime() {
        return LiveTime;
    }

    public void setLiveTime(int LiveTime) {
        this.LiveTime = LiveTime;
    }

    public int getAnchorOpenId() {
        return AnchorOpenId;
    }

    public void setAnchorOpenId(int AnchorOpenId) {
        this.AnchorOpenId = AnchorOpenId;
    }

    public int getIsConcern() {
        return IsConcern;
    }

    public void setIsConcern(int IsConcern) {
        this.IsConcern = IsConcern;
    }

    public String getAnchorName() {
        return AnchorName;
    }

    public void setAnchorName(String AnchorName) {
        this.AnchorName = AnchorName;
    }

    public int getCharmValue() {
        return CharmValue;
    }

    public void setCharmValue(int CharmValue) {
        this.CharmValue = CharmValue;
    }

    public String getAnchorUrl() {
        return AnchorUrl;
    }

    public void setAnchorUrl(String AnchorUrl) {
        this.AnchorUrl = AnchorUrl;
    }

    public int getMatchAllPeopleNum() {
        return MatchAllPeopleNum;
    }

    public void setMatchAllPeopleNum(int MatchAllPeopleNum) {
        this.MatchAllPeopleNum = MatchAllPeopleNum;
    }

    public String getVideoShareUrl() {
        return VideoShareUrl;
    }

    public void setVideoShareUrl(String VideoShareUrl) {
        this.VideoShareUrl = VideoShareUrl;
    }

    public List<RoomUserInfo> getRoomUserList() {
        return RoomUserList;
    }

    public void setRoomUserList(List<RoomUserInfo> RoomUserList) {
        this.RoomUserList = RoomUserList;
    }

    public String getM3u8Url() {
        return M3u8Url;
    }

    public void setM3u8Url(String M3u8Url) {
        this.M3u8Url = M3u8Url;
    }

    /**
     * Builds the text by string concatenation, so null fields print as null and RoomUserList
     * prints through the list's own toString. Single quotes wrap AnchorName, MatchAllPeopleNum,
     * M3u8Url and LiveTime even though two of those are ints; for AnchorOpenId 5 and LiveTime 30
     * the text starts with STBeginVodRsp {AnchorOpenId=5 and ends with LiveTime='30'}.
     */
    @Override
    public String toString() {
        return "STBeginVodRsp {AnchorOpenId=" + AnchorOpenId
                + ", AnchorName='" + AnchorName + '\''
                + ", IsConcern=" + IsConcern
                + ", CharmValue=" + CharmValue
                + ", AnchorUrl=" + AnchorUrl
                + ", MatchAllPeopleNum='" + MatchAllPeopleNum + '\''
                + ", VideoShareUrl=" + VideoShareUrl
                + ", RoomUserList=" + RoomUserList
                + ", M3u8Url='" + M3u8Url + '\''
                + ", LiveTime='" + LiveTime + '\''
                + '}';
    }

}
