/*
 * Holds one ShopUrl string, set in the constructor and replaceable through a setter; the value is
 * not validated.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STSetUserShopUrlReq {
    private String ShopUrl;

    public STSetUserShopUrlReq(String shopUrl) {
        ShopUrl = shopUrl;
    }

    public String getShopUrl() {
        return ShopUrl;
    }

    public void setShopUrl(String shopUrl) {
        ShopUrl = shopUrl;
    }
}
