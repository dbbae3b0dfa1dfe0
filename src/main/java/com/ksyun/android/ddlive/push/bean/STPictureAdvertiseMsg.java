/*
 * Carries an image URL and a separate link string, each exposed as a public field and through a
 * getter and setter.
 */
package com.ksyun.android.ddlive.push.bean;

public class STPictureAdvertiseMsg {
    public String PicUrl;
    public String Href;

    public String getHref() {
        return Href;
    }

    public String getPicUrl() {
        return PicUrl;
    }

    public void setHref(String href) {
        Href = href;
    }

    public void setPicUrl(String picUrl) {
        PicUrl = picUrl;
    }
}
