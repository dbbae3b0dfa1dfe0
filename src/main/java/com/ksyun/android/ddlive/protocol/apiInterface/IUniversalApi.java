/*
 * Declares four session-keyed requests answered through a ResponseCallback.
 * queryGlobalConfigRequest is overloaded, and one of its forms also takes a business id.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Version check, global config and start page requests.
 */
public interface IUniversalApi {
    void checkNewVersionRequest(String sessionId, ResponseCallback callback);
    void queryGlobalConfigRequest(String sessionId, int businessId, ResponseCallback callback);
    /**
     * Same request name as the overload above, but without a business id.
     */
    void queryGlobalConfigRequest(String sessionId, ResponseCallback callback);
    void queryStartPageInfoRequest(String sessionId, ResponseCallback callback);
}
