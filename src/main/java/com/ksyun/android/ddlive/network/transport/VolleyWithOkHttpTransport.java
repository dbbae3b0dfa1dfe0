/*
 * Default transport that turns BaseRequest objects into Volley requests and adds them to
 * RequestManager's shared queue, which runs over OkHttp. A GetRequest becomes a JsonObjectRequest
 * with its params appended to the URL. A PostRequest with a body becomes a GzipJsonRequest
 * carrying the parsed JSON; with an empty body it becomes a JsonBodyRequest carrying the params as
 * a query-string body. Every built request takes its headers from the BaseRequest, reports through
 * the ResponseCallback and logs the outcome with the request's sequence number. Timeout and retry
 * count are read from the NetworkConfig given at construction.
 */
package com.ksyun.android.ddlive.network.transport;

import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.net.http.NetworkConfig;
import com.ksyun.android.ddlive.net.http.RequestManager;
import com.ksyun.android.ddlive.request.BaseRequest;
import com.ksyun.android.ddlive.request.GetRequest;
import com.ksyun.android.ddlive.request.GzipJsonRequest;
import com.ksyun.android.ddlive.request.PostRequest;
import com.ksyun.android.ddlive.request.json.JsonBodyRequest;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyWithOkHttpTransport implements Transport {
    /**
     * Read only when a request is built, for its connect timeout and retry count.
     */
    private NetworkConfig config;

    public VolleyWithOkHttpTransport(NetworkConfig provider) {

        config = provider;
    }

    /**
     * With isGzip set, only the encoded query is returned, e.g. "a=1&b=2", for use as a form body
     * (empty with no params); without it, the full URL with its query is returned (the URL as
     * given with no params).
     */
    private String buildQueryString(final String url,
                                    Map<String, String> params, boolean isGzip) {
        String queryString = isGzip ? "" : url;
        if (params != null && params.size() > 0) {
            // Parsing the URL keeps any query it already has, and appendQueryParameter adds after
            // it in the map's iteration order, so pairs already in url also appear in the
            // gzip-mode result.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();

            for (Map.Entry<String, String> param : params.entrySet()) {
                uriBuilder.appendQueryParameter(param.getKey(), param.getValue());
            }

            if (isGzip) {

                // Uri.getQuery returns the decoded query: with params {a=1, b=2} this gives
                // a=1&b=2, and a value containing a space comes back with a literal space.
                queryString = uriBuilder.build().getQuery();

            } else {

                // For a URL ending in /p with params {a=1}, this gives the same URL ending in
                // /p?a=1, with keys and values percent-encoded.
                queryString = uriBuilder.build().toString();
            }
        }
        return queryString;
    }

    /**
     * The URL is logged through getUrl.
     */
    private void logResponse(BaseRequest request, String output) {

        KsyLog.d("VolleyWithOkHttp", " http response id :  " + request.sequenceNumber
                + "  , method is :  " + request.getMethod()
                + "  , url is :  " + request.getUrl()
                + "  , response is :  " + output);
    }

    @Override
    public JsonRequest<JSONObject> createRequest(final BaseRequest baseRequest,
                                                 final ResponseCallback callback) {
        JsonRequest<JSONObject> response = null;
        // A request that is neither a GetRequest nor a PostRequest leaves response null, so
        // nothing is queued and null is returned.
        if (baseRequest instanceof GetRequest) {

            // Passing a null JSONObject means the GET is sent with no body.
            response = new JsonObjectRequest(Request.Method.GET,
                    buildQueryString(baseRequest.getUrl(),
                            baseRequest.getParams(), false), (JSONObject) null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject output) {

                            if (callback != null) {
                                callback.onSuccess(output);
                            }

                            // Logging runs after the callback, so an exception thrown from
                            // onSuccess skips the log line.
                            logResponse(baseRequest, output.toString());
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {

                            KsyLog.e("KsvcHttpGetRequest error.networkResponse = " + error.networkResponse);

                            HttpResponse errorResponse;
                            // networkResponse is null when no HTTP response arrived, such as on a
                            // timeout or with no connection; status -1 with null data and headers
                            // tells the callback about that case.
                            if (error.networkResponse != null) {
                                errorResponse = new HttpResponse(error.networkResponse.statusCode,
                                        error.networkResponse.data,
                                        error.networkResponse.headers);
                            } else {
                                errorResponse = new HttpResponse(-1, null,
                                        null);
                            }
                            if (callback != null) {
                                callback.onFailure(errorResponse);
                            }

                            logResponse(baseRequest, error.toString());

                        }
                    }) {

                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    return baseRequest.getHeaders();
                }

                // The tag returned here is the request tag, which matches the setTag call below.
                public Object getTag() {
                    return baseRequest.getTag();
                }
            };
        } else if (baseRequest instanceof PostRequest) {

            String rawData = ((PostRequest) baseRequest).getRequestBody();

            // A null or empty body selects the query-string branch; otherwise the body must parse
            // as a JSON object.
            if (!TextUtils.isEmpty(rawData)) {

                JSONObject jsonPalm = null;
                try {
                    jsonPalm = new JSONObject(rawData);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not valid JSON returns null before anything is queued, and
                    // the callback is never called for it.
                    return response;
                }

                // The URL is used as given; params are not appended in this branch.
                response = new GzipJsonRequest(Request.Method.POST,
                        baseRequest.getUrl(),
                        jsonPalm,
                        new Response.Listener<JSONObject>() {
                            public void onResponse(JSONObject output) {
                                if (callback != null) {
                                    callback.onSuccess(output);
                                }

                                logResponse(baseRequest, output.toString());
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        KsyLog.e("KsvcHttpPostRequest  error.networkResponse = " + error.networkResponse);

                        HttpResponse errorResponse;
                        if (error.networkResponse != null) {
                            errorResponse = new HttpResponse(error.networkResponse.statusCode,
                                    error.networkResponse.data,
                                    error.networkResponse.headers);
                        } else {
                            errorResponse = new HttpResponse(-1, null,
                                    null);
                        }
                        if (callback != null) {
                            callback.onFailure(errorResponse);
                        }
                        logResponse(baseRequest, error.toString());
                    }
                }) {
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return baseRequest.getHeaders();
                    }

                    // Same tag source as in the GET branch, so both request kinds can be cancelled
                    // by the caller's request tag.
                    public Object getTag() {
                        return baseRequest.getTag();
                    }
                };

            } else {

                // Parameters are sent as a query-string body
                response = new JsonBodyRequest(Request.Method.POST,
                        baseRequest.getUrl(),
                        buildQueryString(baseRequest.getUrl(),
                                baseRequest.getParams(), true),
                        new Response.Listener<JSONObject>() {

                            @Override
                            public void onResponse(JSONObject output) {
                                if (callback != null) {
                                    callback.onSuccess(output);
                                }

                                logResponse(baseRequest, output.toString());
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {

                                // This branch builds the same HttpResponse as the others but
                                // writes no error-level log of networkResponse first.
                                HttpResponse errorResponse;
                                if (error.networkResponse != null) {
                                    errorResponse = new HttpResponse(error.networkResponse.statusCode,
                                            error.networkResponse.data,
                                            error.networkResponse.headers);
                                } else {
                                    errorResponse = new HttpResponse(-1, null,
                                            null);
                                }
                                if (callback != null) {
                                    callback.onFailure(errorResponse);
                                }
                                logResponse(baseRequest, error.toString());
                            }
                        }) {
                    // This anonymous class does not override getTag; the tag still reaches Volley
                    // through setTag below when it is non-null.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        return baseRequest.getHeaders();
                    }
                };
            }

        }
        if (response != null) {
            // The third argument is the backoff multiplier, and Volley grows each attempt's
            // timeout by the current timeout times this multiplier. With the defaults of 10000 ms
            // and 1 retry, the first attempt gets 10000 ms and the retry 20000 ms, so about 30 s
            // in all before onErrorResponse.
            response.setRetryPolicy(new DefaultRetryPolicy(config.getConnectTimeout(),
                    config.getMaxRetryCount(), 1));
            // A null request tag leaves the Volley tag unset, so cancelling the request by tag
            // needs a request tag.
            if (baseRequest.getTag() != null) {
                response.setTag(baseRequest.getTag());
            }
            // Needs RequestManager to have created requestQueue, which setupTransport does right
            // after calling this transport's initialize.
            RequestManager.getInstance().requestQueue.add(response);
        }

        // The request is already queued when returned, so callers can use it to cancel it.
        return response;
    }

    @Override
    public void initialize() {

    }
}
