package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STAddTopicReq;
import com.ksyun.android.ddlive.bean.protocol.request.STQueryTopicListReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ITopicApi;

/**
 * @file TopicApi.java
 * @brief 话题数据接口层
 */

public class TopicApi extends BaseModelApi implements ITopicApi {
    /**
     * The topic is added by its name; the server answers with its id.
     */
    @Override
    public void addTopic(String sessionId, String topicName, ResponseCallback callback) {
        exeRequestWithCookie("/topic/addtopic", sessionId, new STAddTopicReq(topicName), callback);
    }

    @Override
    public void queryTopicList(String sessionId, ResponseCallback callback) {
        // The topic list request carries no parameters besides the session.
        exeRequestWithCookie("/topic/querytopiclist", sessionId, new STQueryTopicListReq(), callback);
    }
}
