/*
 * Holds a list of OpenIds by reference; the constructor accepts the list as given, including null.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

public class STCreateMultiRelationReq {

    private List<Integer> OpenIdList;

    public STCreateMultiRelationReq(List<Integer> list){
        OpenIdList = list;
    }

    public List<Integer> getOpenIdList() {
        return OpenIdList;
    }

    public void setOpenIdList(List<Integer> openIdList) {
        OpenIdList = openIdList;
    }
}
