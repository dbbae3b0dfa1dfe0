package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 购买vip回复包
 */

public class STBuyVipRsp {

    /**
     * EndTime : xxx
     */

    public long EndTime;
}
