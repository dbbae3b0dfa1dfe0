/*
 * Declares one paged user search by name, starting at queryBegin for queryNum results, with the
 * outcome reported through the ResponseCallback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * User search requests.
 */
public interface ISearchApi {
    void doSearchUserList(String requestTag, String userSearchName, int queryBegin, int queryNum, ResponseCallback callback);
}
