/*
 * Common state for an outgoing request: method, headers, URL, parameters and a tag, plus a
 * sequence number. Builders fill these fields through the setters, and subclasses override
 * getMethod.
 */
package com.ksyun.android.ddlive.request;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRequest {
    protected String method;
    protected Map<String, String> headers;
    protected String url;
    protected Map<String, String> params;
    protected String tag;

    public int sequenceNumber;

    public String getMethod() {
        return method;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Static, so it is shared by every subclass, and atomic, so concurrent construction never
     * hands out the same number twice.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);

    {
        // Runs for every new instance. The first request created gets 1 and the next gets 2,
        // whether it is a GetRequest or another subclass.
        sequenceNumber = sequenceCounter.incrementAndGet();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getUrl() {
        return url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }


}
