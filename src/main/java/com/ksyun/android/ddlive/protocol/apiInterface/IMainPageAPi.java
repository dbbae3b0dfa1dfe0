/*
 * Declares one paged recommendation query, taking a start position and a count, whose result
 * arrives only through the ResponseCallback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Recommendation list requests of the main page.
 */
public interface IMainPageAPi {
    void doQueryRecommendListAction(String sCookie, int nQueryStartPos, int nQueryNumber, int nQueryType, int nContainVod, int nImageWidth, ResponseCallback responseCallback);
}
