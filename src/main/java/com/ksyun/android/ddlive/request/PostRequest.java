package com.ksyun.android.ddlive.request;

/**
 * POST variant that carries a second body string, body2, beside the inherited body.
 */
public class PostRequest  extends BaseRequest{
    public String body2;

    @Override
    public String getMethod() {
        return "POST";
    }

    public void setBody4(String body2) {
        this.body2 = body2;
    }

    public String getBody2() {
        return body2;
    }

}
