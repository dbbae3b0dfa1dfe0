package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Home page info and message sync requests.
 */
public interface IHomePageApi {
    void doQueryHomepageInfoReq(String sCookie, int nInfoType, ResponseCallback responseCallback);
    void doQuerySyncMessageReq(String sCookie, int nCount, String sSyncKey, ResponseCallback responseCallback);
}
