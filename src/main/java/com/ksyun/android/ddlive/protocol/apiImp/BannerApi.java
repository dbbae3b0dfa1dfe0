/*
 * Queries the banner list: the business id and count are wrapped in an STQueryBannerListReq and
 * handed with the caller's tag to the base class, which posts it as JSON to
 * /universal/querybannerlist with the UserKey header.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STQueryBannerListReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IBannerApi;

public class BannerApi extends BaseModelApi implements IBannerApi {

    @Override
    public void queryBannerListReq(String tag, int businessId, int count, ResponseCallback callback) {
        exeRequestWithCookie(QUERYBANNERLIST, tag, new STQueryBannerListReq(businessId, count), callback);
    }
}
