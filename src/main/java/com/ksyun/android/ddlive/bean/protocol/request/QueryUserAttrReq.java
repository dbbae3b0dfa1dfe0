/*
 * Pairs a list of user OpenIds with a list of attribute ids, both kept by reference.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.ArrayList;
import java.util.List;

public class QueryUserAttrReq {
    /**
     * These empty lists are created and then replaced by the constructor's arguments, so passing
     * null leaves a null field rather than an empty list.
     */
    List<Integer> OpenIdList = new ArrayList<>();
    List<Integer> AttrIdList = new ArrayList<>();
    public QueryUserAttrReq(List<Integer> openIdList, List<Integer> attrIdList){
        OpenIdList = openIdList;
        AttrIdList = attrIdList;
    }

    public List<Integer> getAttrIdList() {
        return AttrIdList;
    }

    public void setAttrIdList(List<Integer> attrIdList) {
        AttrIdList = attrIdList;
    }

    public List<Integer> getOpenIdList() {
        return OpenIdList;
    }

    public void setOpenIdList(List<Integer> openIdList) {
        OpenIdList = openIdList;
    }
}
