/*
 * Holds one live-stream tag as a numeric ID and a display name, with plain getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

/**
 * 直播标签
 */
public class TopicInfo {
    public long TopicId;
    public String TopicName;

    public long getTopicId() {
        return TopicId;
    }

    public String getTopicName() {
        return TopicName;
    }

    public void setTopicId(long topicId) {
        TopicId = topicId;
    }

    public void setTopicName(String topicName) {
        TopicName = topicName;
    }
}
