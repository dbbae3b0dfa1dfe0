/*
 * Requests a slice of the recommend list given by a start position and a count. The values go into
 * QueryRecommendListReq, and the request is sent with the cookie through the inherited
 * exeRequestWithCookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryRecommendListReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;

public class MainPageApi extends BaseModelApi implements IMainPageAPi {



    /**
     * No defaults are applied, so a zero or negative count reaches the server as it is.
     */
    @Override
    public void doQueryRecommendListAction( String sCookie,
                                            int nQueryStartPos,
                                            int nQueryNumber,
                                            int nQueryType,
                                            int nContainVod,
                                            int nImageWidth,
                                            ResponseCallback responseCallback) {

        // The start position, count, query type, replay flag and image width go through
        // unchanged.
        exeRequestWithCookie("/recommend/queryrecommendlist", sCookie, new QueryRecommendListReq(nQueryStartPos, nQueryNumber, nQueryType, nContainVod, nImageWidth), responseCallback);

    }
}
