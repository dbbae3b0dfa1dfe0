/*
 * Contract for a network backend: RequestManager calls initialize once after construction, then
 * routes every request through createRequest.
 */
package com.ksyun.android.ddlive.network.transport;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.request.BaseRequest;

import org.json.JSONObject;

public interface Transport {


    public JsonRequest<JSONObject> createRequest(BaseRequest request, final ResponseCallback callback);

    public void initialize();
}
