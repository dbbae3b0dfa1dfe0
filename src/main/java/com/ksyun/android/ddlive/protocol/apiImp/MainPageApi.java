package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.QueryRecommendListReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IMainPageAPi;

/**
 * Recommendation list requests.
 */
public class MainPageApi extends BaseModelApi implements IMainPageAPi {



    @Override
    public void doQueryRecommendListAction( String sCookie,
                                            int nIndexStart,
                                            int nSpace,
                                            int nGender,
                                            int nTypeIndex,
                                            int nTypeSpace,
                                            ResponseCallback responseCallback) {

        // Start index and space, along with type index and type space, go through unchanged as two
        // paging windows, filtered by gender.
        exeRequestWithCookie("/recommend/queryrecommendlist", sCookie, new QueryRecommendListReq(nIndexStart, nSpace, nGender, nTypeIndex, nTypeSpace), responseCallback);

    }
}
