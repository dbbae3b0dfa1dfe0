/*
 * Holds one url that starts as "" rather than null.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class QueryPullStreamAddrResponse {
    public String Url = "";

    public String getUrl() {
        return Url;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
