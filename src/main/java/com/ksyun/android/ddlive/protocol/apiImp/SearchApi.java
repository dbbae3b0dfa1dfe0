/*
 * Sends the user search request by wrapping the search name and paging values in one bean that is
 * passed to exeRequestWithCookie.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.protocol.request.STSearchUserListReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ISearchApi;

/**
 * @file SearchApi.java
 * @brief 搜索数据接口层
 */

public class SearchApi extends BaseModelApi implements ISearchApi {
    /**
     * queryNum caps the result count.
     */
    @Override
    public void doSearchUserList(String requestTag, String userSearchName, int queryBegin, int queryNum, ResponseCallback callback) {
        // requestTag fills the session slot, and userSearchName is forwarded as given, with no
        // trimming or empty check here.
        exeRequestWithCookie("/search/searchuserlist", requestTag, new STSearchUserListReq(userSearchName, queryBegin, queryNum), callback);
    }
}
