/*
 * Sends app-wide requests for the version check, the global config list and the start-page list.
 * These go through exeRequest rather than the exeRequestWithCookie used by the other API classes.
 * Where a business id is needed, it is read from UserInfoManager when the call runs instead of
 * being taken from the caller.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.request.QueryGlobalConfigListReq;
import com.ksyun.android.ddlive.bean.protocol.request.QueryStartPageListReq;
import com.ksyun.android.ddlive.bean.protocol.request.STCheckNewVersionReq;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.IUniversalApi;

import java.util.ArrayList;

/**
 * @file UniversalApi.java
 * @brief 通用数据接口层
 */

public class UniversalApi extends BaseModelApi implements IUniversalApi {
    /**
     * The business id comes from UserInfoManager at call time, not from a parameter.
     */
    @Override
    public void checkNewVersionRequest(String sessionId, ResponseCallback callback) {
        exeRequest("/universal/checknewversion", sessionId, new STCheckNewVersionReq(UserInfoManager.getBusinessId()), callback);
    }

    @Override
    public void queryGlobalConfigRequest(String sessionId, int businessId, ResponseCallback callback) {
    }

    @Override
    public void queryGlobalConfigRequest(String sessionId, ResponseCallback callback) {
        // codeList is always empty here, so the request names no config codes; the business id
        // again comes from UserInfoManager.
        ArrayList<Integer> codeList = new ArrayList<>();
        exeRequest("/universal/queryglobalconfiglist", sessionId, new QueryGlobalConfigListReq(codeList, UserInfoManager.getBusinessId()), callback);
    }

    @Override
    public void queryStartPageInfoRequest(String sessionId, ResponseCallback callback) {
        // The start-page request bean is built with no arguments.
        exeRequest("/universal/querystartpagelist", sessionId, new QueryStartPageListReq(), callback);
    }
}
