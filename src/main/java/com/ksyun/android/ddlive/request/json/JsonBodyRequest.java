/*
 * Volley request that sends the given string as the body, labels it as form-urlencoded, and parses
 * the response into a JSONObject. The caller must already have encoded requestBody in form format,
 * because the text is passed to JsonRequest unchanged.
 */
package com.ksyun.android.ddlive.request.json;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBodyRequest extends JsonRequest<JSONObject> {

    private final String body;

    public JsonBodyRequest(int method, String url, String requestBody, Response.Listener<JSONObject> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, requestBody, listener, errorListener);
        body = requestBody;
    }

    @Override
    public String getBodyContentType() {
        // The Content-Type header uses getParamsEncoding, so the stated charset follows Volley's
        // parameter encoding, UTF-8 by default.
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // Decodes with the charset from the response headers, falling back to
            // PROTOCOL_CHARSET. A bad charset or text that is not JSON becomes a ParseError for
            // the error listener.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));
            return Response.success(new JSONObject(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }


    }

}
