/*
 * Holds a response's topic list in one public field with no accessors; it is null until assigned.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.protocol.request.TopicInfo;

import java.util.List;

/**
 * 获取话题列表
 *
 */

public class STQueryTopicListRsp {

    public List<TopicInfo> TopicInfoList;

}
