/*
 * Pairs a content string with an href string, both public and also reachable through plain getters
 * and setters; both are null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class SyncMessageContent {

    public String Content;

    public String Href;

    public String getContent() {
        return Content;
    }

    public String getHref() {
        return Href;
    }

    public void setContent(String content) {
        Content = content;
    }

    public void setHref(String href) {
        Href = href;
    }
}
