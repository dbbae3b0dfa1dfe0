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
     * The first argument is named deviceId but is passed in the session position, and limit caps
     * the result count.
     */
    @Override
    public void doSearchUserList(String deviceId, String userSearchName, int businessId, int limit, ResponseCallback callback) {
        exeRequestWithCookie("/search/searchuserlist", deviceId, new STSearchUserListReq(userSearchName, businessId, limit), callback);
    }
}
