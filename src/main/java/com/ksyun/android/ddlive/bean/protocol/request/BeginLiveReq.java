/*
 * Carries the parameters for starting a live broadcast: the room name, whether this start resumes
 * an interrupted broadcast, the topic's id and name, and the place. The constructor fills every
 * field at once, and the setters let a caller change any of them afterwards; nothing is checked or
 * derived.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class BeginLiveReq {

    String LiveName;//直播间名称
    boolean IsResume;
    //0表示为首次开播
    //1表示创建直播，中断后重接

    /**
     * 话题
     */
    long TopicId;//话题ID
    String TopicName;// 话题名称

    String Place;//开播地点

    /**
     * No argument is checked, so null strings are stored exactly as given.
     */
    public BeginLiveReq(String liveName, boolean isResume, long topicId, String topicName, String place) {
        LiveName = liveName;
        IsResume = isResume;
        TopicId = topicId;
        TopicName = topicName;
        Place = place;
    }

    public String getLiveName() {
        return LiveName;
    }

    public void setLiveName(String liveName) {
        LiveName = liveName;
    }

    public String getPlace() {
        return Place;
    }

    public void setPlace(String place) {
        Place = place;
    }

    public boolean isResume() {
        return IsResume;
    }

    public void setResume(boolean resume) {
        IsResume = resume;
    }

    public long getTopicId() {
        return TopicId;
    }

    public void setTopicId(long topicId) {
        TopicId = topicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }
}
