/*
 * Mutable holder for data about an ended live: anchor name, info text, sex, level, thumbnail and
 * URL, the openId, liveId and roomId, a relation flag, a type code and the EndLiveResponse object.
 * Each field has one plain getter and setter with no checks; until set, ints read 0, strings and
 * the response read null, and the flag reads false.
 */
package com.ksyun.android.ddlive.bean.business;

import com.ksyun.android.ddlive.bean.protocol.response.EndLiveResponse;

public  class LiveOverDataBundle {
    private  String anchorInfo;
    private  String anchorName;

    public String getAnchorInfo() {
        return anchorInfo;
    }

    public void setAnchorInfo(String anchorInfo) {
        this.anchorInfo = anchorInfo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public int getAnchorSex() {
        return anchorSex;
    }

    public void setAnchorSex(int anchorSex) {
        this.anchorSex = anchorSex;
    }

    private  int anchorSex;
    private String thumbNail;
    private  String anchorUrl;

    public String getAnchorUrl() {
        return anchorUrl;
    }

    public void setAnchorUrl(String anchorUrl) {
        this.anchorUrl = anchorUrl;
    }


    public int getAnchorLevel() {
        return anchorLevel;
    }

    public void setAnchorLevel(int anchorLevel) {
        this.anchorLevel = anchorLevel;
    }

    private  int anchorLevel;

    public EndLiveResponse getResponse() {
        return response;
    }

    public void setResponse(EndLiveResponse response) {
        this.response = response;
    }

    /**
     * The setter keeps the EndLiveResponse reference it is given, so later changes to that object
     * show through getResponse.
     */
    private EndLiveResponse response;
    /**
     * Capitalised name; getType and setType are its accessors, and setType's lowercase parameter
     * is a separate variable, so the assignment there reaches this field.
     */
    private  int Type;

    public String getThumbNail() {
        return thumbNail;
    }

    public void setThumbNail(String thumbNail) {
        this.thumbNail = thumbNail;
    }

    public int getOpenId() {
        return openId;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }

    private  int openId;

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }

    private  int liveId;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    private  int roomId;

    public boolean isRelated() {
        return isRelated;
    }

    public void setRelated(boolean related) {
        isRelated = related;
    }

    private  boolean isRelated;

    public int getType() {
        return Type;
    }

    public void setType(int type) {
        Type = type;
    }
}
