/*
 * Holds the title, text, image URL, link URL, share type and scene that ShareManager fills before
 * handing them to a ShareLauncher; only setters are defined, and each field stays at its default
 * until set.
 */
package com.ksyun.android.ddlive.share;

/**
 * 储存分享相关参数
 */
public class ShareContent {
    private int shareType;

    private int scene;

    private String text;

    private String title;

    private String url;

    private String imageUrl;

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
