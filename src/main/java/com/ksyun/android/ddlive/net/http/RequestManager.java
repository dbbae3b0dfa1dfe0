/*
 * Process-wide singleton that owns the active Transport and the Volley RequestQueue that built
 * requests are added to. getInstance builds it on first use from the NetworkConfig singleton, and
 * setupTransport picks and initializes the transport from that config's request type.
 * createRequest only forwards to the transport, and VolleyWithOkHttpTransport reads the public
 * requestQueue field to enqueue what it builds.
 */
package com.ksyun.android.ddlive.net.http;

import okhttp3.OkHttpClient;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.Volley;
import com.ksyun.android.ddlive.LiveSdk;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.request.BaseRequest;
import com.ksyun.android.ddlive.network.transport.ClientTransport;
import com.ksyun.android.ddlive.net.transport.OkHttpStack;
import com.ksyun.android.ddlive.network.transport.Transport;
import com.ksyun.android.ddlive.network.transport.VolleyTransport;
import com.ksyun.android.ddlive.network.transport.VolleyWithOkHttpTransport;

import org.json.JSONObject;

public class RequestManager {
    private static RequestManager instance;

    private Transport transport;

    private RequestManager(NetworkConfig config) {

        if (config == null) {

            throw new IllegalArgumentException("Provider should not be null");

        }

        setupTransport(config);
    }

    public static RequestManager getInstance() {

        if (instance == null) {
            instance = new RequestManager(NetworkConfig.getInstance());
        }

        return instance;
    }
    public JsonRequest<JSONObject> createRequest(BaseRequest request, ResponseCallback callback) {
        // If the request type matched no case, transport is null and this call throws
        // NullPointerException.
        return transport.createRequest(request, callback);
    }

    public void setupTransport(NetworkConfig config) {

        if (transport != null) {

            transport = null;
        }

        // The transport is chosen by the request-type code: 0 selects Volley, 1 selects the client,
        // and 2, the default, selects Volley over OkHttp.
        switch (config.getRequestType()) {
            case 0:// volleyRquest;
                transport = new VolleyTransport(config);
                break;
            case 1:
                transport = new ClientTransport(config);
                break;
            case 2:
                transport = new VolleyWithOkHttpTransport(config);
                break;
            default:
                // An unknown type leaves transport null and skips creating the queue as well.
                break;
        }

        if (transport != null) {

            transport.initialize();
            // The queue uses OkHttpStack over a new OkHttpClient and needs LiveSdk's context to be
            // ready; each setupTransport call with a known type replaces it.
            requestQueue = Volley.newRequestQueue(LiveSdk.getInstance().getContext(), new OkHttpStack(new OkHttpClient()));
        }
    }

    public Transport getTransport() {
        return transport;
    }

    public RequestQueue requestQueue;
}
