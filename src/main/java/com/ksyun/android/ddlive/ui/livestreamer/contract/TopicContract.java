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
         * Adds a topic with its name, creation time and sequence number.
         */
        void addTopic(String name, long createTime, int seq);

        void setSelectedIndex(int index);

        /**
         * Returns the topic name the user entered.
         */
        String getTopicName();
    }
}
