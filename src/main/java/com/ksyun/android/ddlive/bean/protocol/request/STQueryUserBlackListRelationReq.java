/*
 * Holds a BusinessId and an OpenId as private ints, set by the constructor and changeable through
 * setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryUserBlackListRelationReq {
    private int BusinessId;
    private int OpenId;

    /**
     * The order is business id, then open id; both are ints, so swapping them compiles unnoticed.
     */
    public STQueryUserBlackListRelationReq(int businessId, int openId) {
        BusinessId = businessId;
        OpenId = openId;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }
}
