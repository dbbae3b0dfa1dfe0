/*
 * Holds the business ID and client system type for a visitor token request. BusinessId comes from
 * a field initializer that calls UserInfoManager before the constructor body stores the client
 * type.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

public class VisitorCreateTokenReq {
    public int BusinessId = UserInfoManager.getBusinessId();
    public int ClientSysType;

    public VisitorCreateTokenReq(int clientSysType){
        ClientSysType = clientSysType;
    }

    public int getBusinessId() {
        return BusinessId;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setBusinessId(int businessId) {
        BusinessId = businessId;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
