/*
 * Declares a single banner-list request that returns nothing, so its outcome reaches the caller
 * only through the ResponseCallback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Banner (advertisement) list requests.
 */
public interface IBannerApi {
    void queryBannerListReq(String tag, int businessId, int count, ResponseCallback callback);
}
