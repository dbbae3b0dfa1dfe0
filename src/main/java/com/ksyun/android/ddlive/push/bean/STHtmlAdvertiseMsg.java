/*
 * Carries one URL string, exposed as a public field and through a getter and setter.
 */
package com.ksyun.android.ddlive.push.bean;

public class STHtmlAdvertiseMsg {
    public String Url;

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
