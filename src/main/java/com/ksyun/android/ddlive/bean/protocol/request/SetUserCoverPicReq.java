/*
 * Holds a cover picture URL and a UrlType code as public fields, with getters and setters as well.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class SetUserCoverPicReq {
    public String CoverPicUrl;//图片URL
    public int UrlType;//1 直播封面图片URL 2 私密通话图片URL

    /**
     * Neither value is validated, so any UrlType int and a null URL are stored as given.
     */
    public SetUserCoverPicReq(String CoverPicUrl, int UrlType) {
        this.CoverPicUrl = CoverPicUrl;
        this.UrlType = UrlType;
    }

    public String getCoverPicUrl() {
        return CoverPicUrl;
    }

    public int getUrlType() {
        return UrlType;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        CoverPicUrl = coverPicUrl;
    }

    public void setUrlType(int urlType) {
        UrlType = urlType;
    }
}
