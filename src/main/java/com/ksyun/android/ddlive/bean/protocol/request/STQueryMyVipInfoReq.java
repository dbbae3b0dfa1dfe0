/*
 * Holds one public ClientSysType int, set in the constructor, with no accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STQueryMyVipInfoReq {
    public int ClientSysType;

    public STQueryMyVipInfoReq(int ClientSysType) {
        this.ClientSysType = ClientSysType;
    }
}
