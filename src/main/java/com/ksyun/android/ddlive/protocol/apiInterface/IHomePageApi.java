/*
 * Declares two requests, each keyed by a request tag and answered through a ResponseCallback
 * rather than a return value.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Home page info and message sync requests.
 */
public interface IHomePageApi {
    void doQueryHomepageInfoReq(String requestTag, int openId, ResponseCallback responseCallback);
    void doQuerySyncMessageReq(String requestTag, int nType, String sNativeSnapshot, ResponseCallback responseCallback);
}
