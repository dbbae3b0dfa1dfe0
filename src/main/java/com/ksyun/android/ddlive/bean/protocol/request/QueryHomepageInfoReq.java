/*
 * Holds an OpenId for a homepage query. The constructor always sets ClientSysType to 2, the same
 * platform value GetRechargeInfoReq starts with; only the setter can change it.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryHomepageInfoReq {
    public int OpenId;
    public int ClientSysType;

    public QueryHomepageInfoReq(int openId){
        OpenId = openId;
        ClientSysType = 2;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }

    public int getOpenId() {
        return OpenId;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }
}
