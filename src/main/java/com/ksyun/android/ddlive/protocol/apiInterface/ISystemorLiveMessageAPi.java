/*
 * Declares two list queries with identical parameters, each paged by an offset id and a limit.
 * Unlike the other request interfaces, they take no session id, cookie or tag.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * System and live message list requests.
 */
public interface ISystemorLiveMessageAPi {
    void doQuerySystemMessageListAction(int businessId, int offsetId, int limit, ResponseCallback callback);
    void doQueryLiveMessageListAction(int businessId, int offsetId, int limit, ResponseCallback callback);
}
