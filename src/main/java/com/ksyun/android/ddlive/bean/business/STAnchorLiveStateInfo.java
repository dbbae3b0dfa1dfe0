/*
 * Holds an anchor's live state: anchor id, room id, a live type code and three play URLs for RTMP,
 * HLS and HTTP delivery. All fields are private with getters and setters. The ints default to 0
 * and the URLs to null until they are set.
 */
package com.ksyun.android.ddlive.bean.business;

public class STAnchorLiveStateInfo {

    private  int AnchorId;  //主播id
    private int RoomId;  //房间号
    private int LiveType;  //房间状态
    private String RtmpPlayUrl;  //rtmp流地址
    private String HlsPlayUrl;   //Hls流地址
    private String HdlPlayUrl;   //Http流地址

    @Override
    public String toString() {
        // Builds a one-line text of all six fields for logging. A null URL prints as the word null
        // because string concatenation turns a null reference into that text.
        return "STAnchorLiveStateInfo{" +
                "AnchorId=" + AnchorId +
                ", RoomId='" + RoomId + '\'' +
                ", LiveType=" + LiveType +
                ", RtmpPlayUrl=" + RtmpPlayUrl +
                ", HlsPlayUrl=" + HlsPlayUrl +
                ", HdlPlayUrl='" + HdlPlayUrl + '\'' +
                '}';
    }

    public void setRtmpPlayUrl(String rtmpPlayUrl) {
        this.RtmpPlayUrl = rtmpPlayUrl;
    }

    public String getRtmpPlayUrl() {
        return RtmpPlayUrl;
    }

    public int getAnchorId() {
        return AnchorId;
    }

    public int getLiveType() {
        return LiveType;
    }

    public int getRoomId() {
        return RoomId;
    }

    public String getHdlPlayUrl() {
        return HdlPlayUrl;
    }

    public String getHlsPlayUrl() {
        return HlsPlayUrl;
    }

    public void setAnchorId(int anchorId) {
        this.AnchorId = anchorId;
    }

    public void setLiveType(int liveType) {
        this.LiveType = liveType;
    }

    public void setRoomId(int roomId) {
        this.RoomId = roomId;
    }

    public void setHdlPlayUrl(String hdlPlayUrl) {
        this.HdlPlayUrl = hdlPlayUrl;
    }

    public void setHlsPlayUrl(String hlsPlayUrl) {
        this.HlsPlayUrl = hlsPlayUrl;
    }
}
