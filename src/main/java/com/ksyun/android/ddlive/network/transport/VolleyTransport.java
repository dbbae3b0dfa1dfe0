/*
 * Transport chosen by RequestManager for request type 0; initialize creates its own Volley
 * RequestQueue, separate from the shared queue in RequestManager, and createRequest gives back no
 * request.
 */
package com.ksyun.android.ddlive.network.transport;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.ksyun.android.ddlive.LiveSdk;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.http.NetworkConfig;
import com.ksyun.android.ddlive.request.BaseRequest;

import org.json.JSONObject;

public class VolleyTransport implements Transport {
    private RequestQueue requestQueue;

    public VolleyTransport(NetworkConfig provider) {

    }

    @Override
    public JsonRequest<JSONObject> createRequest(BaseRequest request, ResponseCallback callback) {

        return null;
    }

    @Override
    public void initialize() {

        // LiveSdk must already hold a context when initialize runs.
        requestQueue = Volley.newRequestQueue(LiveSdk.getInstance().getContext());

    }

}
