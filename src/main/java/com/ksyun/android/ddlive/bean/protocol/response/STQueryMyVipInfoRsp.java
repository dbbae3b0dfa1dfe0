/*
 * Exposes six public fields and no methods: VipGoodsName as a String and the other five values as
 * long.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 查询我的vip信息回复
 */

public class STQueryMyVipInfoRsp {


    /**
     * VipGoodsName : xxx
     * VipGoodsId : 1231
     * VipEndTime : 1513070719
     * Diamonds : 22
     * DiamondsBalance : 2
     * ServerTime : 1512752591
     */

    public String VipGoodsName;
    public long VipGoodsId;
    public long VipEndTime;
    public long Diamonds;
    public long DiamondsBalance;
    public long ServerTime;
}
