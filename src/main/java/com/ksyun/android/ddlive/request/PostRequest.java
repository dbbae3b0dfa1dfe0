package com.ksyun.android.ddlive.request;

/**
 * POST variant that carries the body string, requestBody, beside the inherited URL.
 */
public class PostRequest  extends BaseRequest{
    public String requestBody;

    @Override
    public String getMethod() {
        return "POST";
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public String getRequestBody() {
        return requestBody;
    }

}
