/*
 * Carries only the name of a topic, set by the constructor.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STAddTopicReq {
    public String TopicName;
    public STAddTopicReq(String topicName){
        TopicName = topicName;
    }

}
