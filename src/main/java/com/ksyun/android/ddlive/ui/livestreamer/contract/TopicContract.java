package com.ksyun.android.ddlive.ui.livestreamer.contract;

import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;

import java.util.List;

/**
 * Contract for the topic selection screen.
 */
public interface TopicContract {
    interface TopicView {
        void showToast(String msg);

        void showLoading();

        void hideLoading();

        void setTopics(List<TopicInfo> topics);

        void refresh();

        /**
         * Finishes with the topic name, its id and the result type (1 cleared, 2 added,
         * 3 selected).
         */
        void finishWithTopic(String name, long topicId, int resultType);

        void showTopicError(int errorType);

        /**
         * Returns the topic name the user entered.
         */
        String getTopicName();
    }
}
