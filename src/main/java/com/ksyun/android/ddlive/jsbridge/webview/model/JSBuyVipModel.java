/*
 * Public fields filled by Gson from the page's membership purchase request.
 */
package com.ksyun.android.ddlive.jsbridge.webview.model;

/**
 * 购买会员的传来的参数
 */
public class JSBuyVipModel {
    public long VipGoodsId;
    public int Diamonds;
    public String VipGoodsName;
}
