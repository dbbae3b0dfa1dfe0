/*
 * Sends home page and message sync requests. Both methods pass requestTag in the cookie position
 * of exeRequestWithCookie, so whatever the caller supplies there is sent as the cookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryHomepageInfoReq;
import com.ksyun.android.ddlive.bean.protocol.request.STSyncMessageReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IHomePageApi;

public class HomePageApi extends BaseModelApi implements IHomePageApi{


    @Override
    public void doQueryHomepageInfoReq( String requestTag, int openId,
                                        ResponseCallback responseCallback) {
        // The open id is the only field of the request body.
        exeRequestWithCookie("/homepage/queryhomepageinfo", requestTag, new QueryHomepageInfoReq(openId), responseCallback);
    }

    @Override
    public void doQuerySyncMessageReq( String requestTag, int nType,
                                       String sNativeSnapshot, ResponseCallback responseCallback) {
        // The type and snapshot are passed through unchanged. Paging and state live in the
        // caller.
        exeRequestWithCookie("/message/syncmessage", requestTag, new STSyncMessageReq(nType, sNativeSnapshot), responseCallback);
    }
}
