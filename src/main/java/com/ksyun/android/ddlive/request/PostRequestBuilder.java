package com.ksyun.android.ddlive.request;

import com.ksyun.android.ddlive.network.transport.Transport;

import java.util.Map;

/**
 * requestBody here becomes requestBody on the built request; url becomes the inherited url.
 */
public class PostRequestBuilder extends BaseRequestBuilder {
    public String requestBody;

    public PostRequestBuilder(Transport provider) {
        super(provider);
    }

    public PostRequest build() {
        PostRequest request = new PostRequest();
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        request.setTag(getTag());
        request.setHeaders(getHeaders());
        request.setParams(getParams());
        // Copies the body separately from the inherited URL.
        request.setRequestBody(getRequestBody());
        return request;
    }


    /**
     * Fills requestBody, not the inherited url; use setUrl3 for that one.
     */
    public PostRequestBuilder withBody(String requestBody) {
        setRequestBody(requestBody);
        return this;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public PostRequestBuilder setMethod3(String method) {
        setMethod(method);
        return this;
    }

    public PostRequestBuilder setHeaders3(Map<String, String> headers) {
        setHeaders(headers);
        return this;
    }

    public PostRequestBuilder setUrl3(String url) {
        setUrl(url);
        return this;
    }

    public String getRequestBody() {
        return requestBody;
    }


    public PostRequestBuilder setTag3(String tag) {
        setTag(tag);
        return this;
    }
}
