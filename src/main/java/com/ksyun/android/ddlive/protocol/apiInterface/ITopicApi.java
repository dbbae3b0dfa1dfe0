/*
 * Declares two session-keyed topic requests, one adding a topic by name and one listing topics,
 * each answered through a ResponseCallback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Topic requests.
 */
public interface ITopicApi {
    void addTopic(String sessionId, String topicName, ResponseCallback callback);
    void queryTopicList(String sessionId, ResponseCallback callback);
}
