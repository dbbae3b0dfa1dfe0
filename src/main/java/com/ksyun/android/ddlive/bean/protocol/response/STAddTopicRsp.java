/*
 * Holds the long TopicId from the reply, as a public field with a getter and setter.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STAddTopicRsp {
    /**
     * {"TopicId":1}
     */

    public long TopicId;

    public long getTopicId() {
        return TopicId;
    }

    public void setTopicId(long TopicId) {
        this.TopicId = TopicId;
    }
}
