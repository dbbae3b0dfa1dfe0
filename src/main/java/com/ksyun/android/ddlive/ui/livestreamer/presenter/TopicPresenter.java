/*
 * Loads the topic list into the view and closes the topic screen with a topic that was chosen,
 * newly added or cleared. init shows loading and then requests the list. Every way out goes
 * through view.finishWithTopic with a status code.
 */
package com.ksyun.android.ddlive.ui.livestreamer.presenter;

import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.protocol.request.BeanConstants;
import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STAddTopicRsp;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryTopicListRsp;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.TopicApi;
import com.ksyun.android.ddlive.ui.livestreamer.contract.TopicContract;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class TopicPresenter {

    private static final String TAG = "streamer_tag";

    private final TopicContract.TopicView view;
    private final TopicApi topicApi;
    /**
     * The same list object is passed to setTopics on every load, and it is cleared and refilled in
     * place.
     */
    private final List<TopicInfo> topicList;

    public TopicPresenter(TopicContract.TopicView view) {
        this.view = view;
        topicApi = new TopicApi();
        topicList = new ArrayList<>();
    }

    private void loadTopics() {
        topicApi.queryTopicList(TAG, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                // refresh runs on both failure and success. On failure the earlier list is kept.
                view.refresh();
                view.hideLoading();
            }

            @Override
            public void onSuccess(JSONObject object) {
                view.refresh();
                // Cleared before the success check, so a failed or empty response empties the list
                // without calling setTopics.
                topicList.clear();
                BaseResponse<STQueryTopicListRsp> response = BaseParser.parseJsonObject(object, STQueryTopicListRsp.class);
                if (response.isSuccess()) {
                    // With topics present, setTopics is called here instead of hideLoading.
                    if (response.getRspObject().TopicInfoList == null) {
                        view.hideLoading();
                    } else if (response.getRspObject().TopicInfoList.size() <= 0) {
                        view.hideLoading();
                    } else {
                        topicList.addAll(response.getRspObject().TopicInfoList);
                        view.setTopics(topicList);
                    }
                } else {
                    view.hideLoading();
                }
            }
        });
    }

    public void init() {
        view.showLoading();
        loadTopics();
    }

    // 话题状态：1 清除，2 已添加，3 已选择
    public void selectTopic(String name, long topicId) {
        view.finishWithTopic(name, topicId, 3);
    }

    public void clearTopic() {
        // Clearing sends an empty name, id 0 and status 1.
        view.finishWithTopic("", 0l, 1);
    }

    /**
     * An empty name never reaches the server and shows error 2. Network and server failures show
     * error 1. Error 1250 only shows the server's message.
     */
    public void addTopic() {
        // The name is read from the view again in the success callback, so the text there at
        // response time is what gets passed on.
        if (!TextUtils.isEmpty(view.getTopicName())) {
            topicApi.addTopic(TAG, view.getTopicName(), new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse error) {
                    view.showTopicError(1);
                }

                @Override
                public void onSuccess(JSONObject object) {

                    BaseResponse<STAddTopicRsp> baseResponse = BaseParser.parseJsonObject(object, STAddTopicRsp.class);
                    if (baseResponse.isSuccess()) {
                        // Finishes with status 2 and the server-assigned topic id.
                        view.finishWithTopic(view.getTopicName(), baseResponse.getRspObject().getTopicId(), 2);
                    } else {
                        // A text-filter rejection shows the server's own message as a toast
                        // instead of the generic error 1.
                        if (baseResponse.getErrNo() == BeanConstants.TEXT_FILTER_CHECK_ERROR) {
                            view.showToast(baseResponse.getRspHeader().getErrMsg());
                        } else {
                            view.showTopicError(1);
                        }
                    }
                }
            });
        } else {
            view.showTopicError(2);
        }
    }
}
