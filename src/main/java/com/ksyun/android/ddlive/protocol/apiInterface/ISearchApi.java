package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * User search requests.
 */
public interface ISearchApi {
    void doSearchUserList(String deviceId, String userSearchName, int businessId, int limit, ResponseCallback callback);
}
