/*
 * Wraps a list of CoverPicUrlInfo entries. The getter and setter pass the same list reference,
 * which is null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.List;

public class GetMyCoverPicResponse {
    public List<CoverPicUrlInfo> CoverPicUrlList;

    public List<CoverPicUrlInfo> getCoverPicUrlList() {
        return CoverPicUrlList;
    }

    public void setCoverPicUrlList(List<CoverPicUrlInfo> coverPicUrlList) {
        CoverPicUrlList = coverPicUrlList;
    }
}
