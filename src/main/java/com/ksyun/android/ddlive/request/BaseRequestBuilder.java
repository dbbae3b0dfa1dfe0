/*
 * Collects the same fields a request carries, plus a required Transport provider. Subclass
 * builders copy the fields into a new request in build; the provider is not copied.
 */
package com.ksyun.android.ddlive.request;

import com.ksyun.android.ddlive.network.transport.Transport;

import java.util.Map;

public abstract class BaseRequestBuilder {
    protected Transport provider;


    protected String method;
    protected Map<String,String> headers;
    protected String  url;

    protected Map<String,String> params;
    protected String tag;
    public BaseRequestBuilder(Transport provider) {
        // A null provider is rejected here, so a builder never exists without one.
        if(provider == null){
            throw new IllegalArgumentException("Provider can not be null");
        }
        setProvider(provider);
    }

    public void setProvider(Transport provider) {
        this.provider = provider;
    }

    public String getUrl() {
        return url;
    }

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public String getTag() {
        return tag;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getMethod() {
        return method;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
