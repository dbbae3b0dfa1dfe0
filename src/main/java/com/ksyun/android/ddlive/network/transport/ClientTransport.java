/*
 * Transport chosen by RequestManager for request type 1; initialize creates a new OkHttpClient in
 * the client field, and createRequest gives back no request, so nothing is queued through this
 * type.
 */
package com.ksyun.android.ddlive.network.transport;

import okhttp3.OkHttpClient;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.http.NetworkConfig;
import com.ksyun.android.ddlive.request.BaseRequest;

import org.json.JSONObject;

public class ClientTransport implements Transport {

    private OkHttpClient client;

    public ClientTransport(NetworkConfig provider) {

    }

    @Override
    public JsonRequest<JSONObject> createRequest(BaseRequest request, final ResponseCallback callback) {

        return null;
    }

    @Override
    public void initialize() {

        client = new OkHttpClient();

    }
}
