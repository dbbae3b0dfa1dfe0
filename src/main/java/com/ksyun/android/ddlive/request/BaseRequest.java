package com.ksyun.android.ddlive.request;

import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseRequest {
    protected String method;
    protected Map<String, String> headers;
    protected String body;
    protected Map<String, String> params;
    protected String contentType;

    public int sequenceNumber;

    /**
     * Subclasses override this with a fixed verb, so the value passed to setMethod may never be
     * read back.
     */
    public String getMethod() {
        return method;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setBody(String body) {
        this.body = body;
    }

    /**
     * Shared by every subclass, so sequence numbers are unique and rising across GET and POST
     * requests alike.
     */
    private static AtomicInteger sequenceCounter = new AtomicInteger(0);

    {
        sequenceNumber = sequenceCounter.incrementAndGet();
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getBody() {
        return body;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public String getContentType() {
        return contentType;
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
