/*
 * Holds a single plain-text content string with its getter and setter.
 */
package com.ksyun.android.ddlive.push.bean;

public class STSimpleRemindMsg {
    public String Content;

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }
}
