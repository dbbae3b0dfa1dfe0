/*
 * Static helpers that package a URL, tag, headers and either a raw JSON body or query parameters
 * into a request object and hand it to the RequestManager singleton, which passes it to its active
 * transport. sendPost also writes a debug line with the request's sequence number, URL, body and
 * headers when logging is on; sendGet does not log. Both return whatever the transport produces:
 * the Volley request that was queued, or null when none was built.
 */
package com.ksyun.android.ddlive.net.http;

import com.android.volley.toolbox.JsonRequest;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.request.GetRequest;
import com.ksyun.android.ddlive.request.GetRequestBuilder;
import com.ksyun.android.ddlive.request.PostRequest;
import com.ksyun.android.ddlive.request.PostRequestBuilder;

import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

/**
 * 网络访问工具
 */
public class HttpUtil {

    public static JsonRequest<JSONObject> sendPost(final String url, final String requestTag,
                                                   final String requestBody,
                                                   Map<String, String> headers,
                                                   ResponseCallback response) {

        // setUrl3 carries the URL and withBody carries the raw JSON text; the transport later
        // reads them as getUrl and getRequestBody.
        PostRequest request = new PostRequestBuilder(RequestManager.getInstance().getTransport())
                .setMethod3("POST").setUrl3("" + url).withBody(requestBody)
                .setHeaders3(headers).setTag3(requestTag).build();

        // The sequence number logged here is the same one the transport prints with the response,
        // so request and response lines can be paired.
        if (LogUtil.getShowLog()) {

            StringBuilder sb = new StringBuilder();

            sb.append("http post id :  " + request.sequenceNumber);
            sb.append("  , url: " + url);
            sb.append("  , raw-content: " + requestBody);
            // Null headers are allowed; the headers section is then left out of the log line.
            if (headers != null) {
                sb.append("  , headers: ");
                Set<Map.Entry<String, String>> entries = headers.entrySet();
                for (Map.Entry<String, String> e : entries) {
                    sb.append("  key: " + e.getKey() + "  value: " + e.getValue());
                }
            }

            KsyLog.d("KsvcHttpUtil", sb.toString());
        }
        // With the default transport this is null when the body is non-empty but does not parse as
        // a JSON object.
        return RequestManager.getInstance().createRequest(request, response);
    }


    /**
     * requestTag is stored as the tag and used as the Volley tag; the GET URL is built from
     * url and param.
     */
    public static JsonRequest<JSONObject> sendGet(final String url, final String requestTag,
                                                  Map<String, String> param, Map<String, String> headers, ResponseCallback response) {
        GetRequest request = new GetRequestBuilder(RequestManager.getInstance().getTransport())
                .setMethod2("GET").setUrl2("" + url).setParams2(param).setHeaders2(headers)
                .setTag2(requestTag).build();

        return RequestManager.getInstance().createRequest(request, response);
    }


}
