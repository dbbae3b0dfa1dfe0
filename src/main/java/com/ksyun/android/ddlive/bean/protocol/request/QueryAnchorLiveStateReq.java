/*
 * Groups a list of anchor ids with a business id; the list is kept by reference, so the caller's
 * later edits show through.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import java.util.List;

public class QueryAnchorLiveStateReq {
    private List<Integer> AnchorIdList;
    private int BusinessId;

    public QueryAnchorLiveStateReq(List<Integer> param, int businessId) {
        AnchorIdList = param;
        BusinessId = businessId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    /**
     * Reads the AnchorIdList field despite the OpenIdItems name.
     */
    public List<Integer> getOpenIdItems() {
        return AnchorIdList;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setOpenIdItems(List<Integer> param) {
        AnchorIdList = param;
    }


}
