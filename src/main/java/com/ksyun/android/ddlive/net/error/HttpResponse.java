/*
 * Holds a failed or raw HTTP response: the status code, the body decoded as UTF-8 text, and the
 * headers.
 */
package com.ksyun.android.ddlive.net.error;

import java.io.UnsupportedEncodingException;
import java.util.Map;

public class HttpResponse {

    public int statusCode;
    public String body;
    private final Map<String, String> headers;

    public HttpResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        // When data is null, body stays null, so callers of getBody must handle null.
        if (data != null) {
            try {
                body = new String(data, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        this.headers = headers;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
