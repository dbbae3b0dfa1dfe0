/*
 * Holds the title string a page sends through the bridge.
 */
package com.ksyun.android.ddlive.jsbridge.webview.model;

/**
 * JS传来的Title标题bean
 */

public class JSTitleModel {

    private String Title;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

}
