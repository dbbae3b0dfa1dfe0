/*
 * Fills a GetRequest from the inherited builder fields. The setters with the 2 suffix return this,
 * so calls can be chained before build.
 */
package com.ksyun.android.ddlive.request;

import com.ksyun.android.ddlive.network.transport.Transport;

import java.util.Map;

public class GetRequestBuilder extends BaseRequestBuilder {


    public GetRequestBuilder(Transport provider) {
        super(provider);
    }

    /**
     * Passes the header and parameter maps by reference, so changing a map after build also
     * changes the built request.
     */
    public GetRequest build(){
        GetRequest request = new GetRequest();
        // The copied method is stored, but GetRequest.getMethod still reports "GET".
        request.setMethod(getMethod());
        request.setUrl(getUrl());
        request.setTag(getTag());
        request.setHeaders(getHeaders());
        request.setParams(getParams());
        return  request;
    }


    public GetRequestBuilder setMethod2(String method) {
        setMethod(method);
        return this;
    }

    public GetRequestBuilder setHeaders2(Map<String, String> headers) {
        setHeaders(headers);
        return this;
    }

    public GetRequestBuilder setParams2(Map<String, String> params) {
        setParams(params);
        return this;
    }

    public GetRequestBuilder setUrl2(String url) {
        setUrl(url);
        return this;
    }


    public GetRequestBuilder setTag2(String tag) {
        setTag(tag);
        return this;
    }
}
