/*
 * Pairs a VIP goods id with a platform type; both fields are public and have no accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STBuyVipReq {
    public long VipGoodsId;//	VIP商品ID
    public int ClientSysType;//	Int	客户端平台类型，Android=2

    public STBuyVipReq(long vipGoodsId, int clientSysType){
        VipGoodsId = vipGoodsId;
        ClientSysType = clientSysType;
    }
}
