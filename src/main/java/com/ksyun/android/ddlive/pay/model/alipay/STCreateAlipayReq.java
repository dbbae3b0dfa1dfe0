/*
 * Wraps one goods identifier string, set by the constructor and exposed as a public field.
 */
package com.ksyun.android.ddlive.pay.model.alipay;

public class STCreateAlipayReq {
    
    public String GoodsId;

    public STCreateAlipayReq(String GoodsId) {
        this.GoodsId = GoodsId;
    }
}
