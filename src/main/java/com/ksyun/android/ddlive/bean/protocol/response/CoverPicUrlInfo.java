/*
 * Pairs a cover picture URL with an int DefaultType. The constructor sets both, storing its
 * parameter named Default in DefaultType.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class CoverPicUrlInfo {
    public String CoverPicUrl;
    public int DefaultType;

    public CoverPicUrlInfo(String coverPicUrl, int Default){
        CoverPicUrl = coverPicUrl;
        DefaultType = Default;
    }

    public String getCoverPicUrl() {
        return CoverPicUrl;
    }

    public int getDefaultType() {
        return DefaultType;
    }

    public void setCoverPicUrl(String coverPicUrl) {
        CoverPicUrl = coverPicUrl;
    }

    public void setDefaultType(int defaultType) {
        DefaultType = defaultType;
    }
}
