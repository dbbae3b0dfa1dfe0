/*
 * Holds a ranking-entry click sent from the page, parsed by Gson from JSON whose keys match the
 * capitalized field names. BaseWebViewPresenter reads LiveType to choose between opening a live
 * room and opening a user profile.
 */
package com.ksyun.android.ddlive.jsbridge.webview.model;

/**
 * 传递魅力榜Or贵族榜主播数据model
 */

public class JSCharmClickModel {

    private int OpenId;
    private String UserName;
    private String HdlPlayUrl;
    private String HlsPlayUrl;
    private String RtmpPlayUrl;

    /**
     * Compared with 1 in BaseWebViewPresenter: 1 leads to the live player, and any other value,
     * including the default 0, leads to the user profile.
     */
    private int LiveType;
    /**
     * RoomId, LiveType and Url have only getters, so only Gson fills them.
     */
    private int RoomId;
    private String Url;

    public int getRoomId() {
        return RoomId;
    }

    public String getHdlPlayUrl() {
        return HdlPlayUrl;
    }

    public void setHdlPlayUrl(String hdlPlayUrl) {
        HdlPlayUrl = hdlPlayUrl;
    }

    public String getHlsPlayUrl() {
        return HlsPlayUrl;
    }

    public void setHlsPlayUrl(String hlsPlayUrl) {
        HlsPlayUrl = hlsPlayUrl;
    }

    public int getLiveType() {
        return LiveType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public String getRtmpPlayUrl() {
        return RtmpPlayUrl;
    }

    public void setRtmpPlayUrl(String rtmpPlayUrl) {
        RtmpPlayUrl = rtmpPlayUrl;
    }

    public String getUrl() {
        return Url;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Lists every field and is used in the bridge debug log when a ranking entry is clicked.
     */
    @Override
    public String toString() {
        return "JSCharmClickModel{" +
                "OpenId=" + OpenId +
                ", UserName='" + UserName + '\'' +
                ", HdlPlayUrl='" + HdlPlayUrl + '\'' +
                ", HlsPlayUrl='" + HlsPlayUrl + '\'' +
                ", RtmpPlayUrl='" + RtmpPlayUrl + '\'' +
                ", LiveType=" + LiveType +
                ", RoomId=" + RoomId +
                ", Url='" + Url + '\'' +
                '}';
    }
}
