/*
 * Mutable record for one live entry: nickname, head URL, thumbnail, live and topic names, an m3u8
 * (HLS playlist) URL, an anchor position string, a start time, a viewer count and the topic, open
 * and live ids. Every field has a plain getter and setter that store and return values as given;
 * unset strings read null and unset numbers read 0.
 */
package com.ksyun.android.ddlive.bean.business;

public class MyReleaseInfo {
    private String NickName;
    private String HeadUrl;
    private String Thumbnail;
    private String LiveName;
    private String  TopicName;
    private String M3u8Url;
    /**
     * Kept as text; nothing in this class parses or checks it.
     */
    private String AnchorPos;

    public String getAnchorPos() {
        return AnchorPos;
    }

    public void setAnchorPos(String anchorPos) {
        AnchorPos = anchorPos;
    }

    public long getBeginLiveTime() {
        return BeginLiveTime;
    }

    public void setBeginLiveTime(long beginLiveTime) {
        BeginLiveTime = beginLiveTime;
    }

    /**
     * A long, unlike the int fields; this class stores it as given and assigns it no unit.
     */
    private long BeginLiveTime;

    public int getViewerNum() {
        return ViewerNum;
    }

    public void setViewerNum(int viewerNum) {
        ViewerNum = viewerNum;
    }

    /**
     * A plain int, so 0 is both the unset default and a real count of zero viewers.
     */
    private int ViewerNum;

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getHeadUrl() {
        return HeadUrl;
    }

    public void setHeadUrl(String headUrl) {
        HeadUrl = headUrl;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        Thumbnail = thumbnail;
    }

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }

    public String getM3u8Url() {
        return M3u8Url;
    }

    public void setM3u8Url(String m3u8Url) {
        M3u8Url = m3u8Url;
    }

    public int getTopicId() {
        return TopicId;
    }

    public void setTopicId(int topicId) {
        TopicId = topicId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }

    private int TopicId;
    private int OpenId;
    private int LiveId;
}
