/*
 * Carries only the client platform type, preset by its initializer; the setter can change it.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class GetRechargeInfoReq {

    /**
     * 客户端平台类型，Android=2
     */
    public int ClientSysType = 2;

    public int getClientSysType() {
        return ClientSysType;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }
}
