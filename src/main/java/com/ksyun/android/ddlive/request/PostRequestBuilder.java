package com.ksyun.android.ddlive.request;

import com.ksyun.android.ddlive.network.transport.Transport;

import java.util.Map;

/**
 * body3 here becomes body2 on the built request; body becomes the inherited body.
 */
public class PostRequestBuilder extends BaseRequestBuilder {
    public String body3;

    public PostRequestBuilder(Transport provider) {
        super(provider);
    }

    public PostRequest build() {
        PostRequest request = new PostRequest();
        request.setMethod(getMethod());
        request.setBody(getBody());
        request.setContentType(getContentType());
        request.setHeaders(getHeaders());
        request.setParams(getParams());
        // Copies the extra body separately from the inherited one.
        request.setBody4(getBody3());
        return request;
    }


    /**
     * Fills body3 and body2, not the inherited body; use setBody5 for that one.
     */
    public PostRequestBuilder withBody(String body2) {
        setBody2(body2);
        return this;
    }

    public void setBody2(String body) {
        this.body3 = body;
    }

    public PostRequestBuilder setMethod3(String method) {
        setMethod(method);
        return this;
    }

    public PostRequestBuilder setHeaders3(Map<String, String> headers) {
        setHeaders(headers);
        return this;
    }

    public PostRequestBuilder setBody5(String body) {
        setBody(body);
        return this;
    }

    public String getBody3() {
        return body3;
    }


    public PostRequestBuilder setContentType3(String contentType) {
        setContentType(contentType);
        return this;
    }
}
