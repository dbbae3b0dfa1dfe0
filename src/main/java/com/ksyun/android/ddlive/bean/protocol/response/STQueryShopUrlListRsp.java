/*
 * Wraps one object holding a default shop URL and a list of shop base URLs. The outer getter
 * returns null until setShopUrlInfo is called, so callers must check it before reaching into the
 * nested getters.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

public class STQueryShopUrlListRsp {

    private STQueryShopUrlList ShopUrlInfo;

    public STQueryShopUrlList getShopUrlInfo() {
        return ShopUrlInfo;
    }

    public void setShopUrlInfo(STQueryShopUrlList ShopUrlInfo) {
        this.ShopUrlInfo = ShopUrlInfo;
    }

    public static class STQueryShopUrlList {

        private String DefaultUrl;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only an ArrayList.
         */
        private ArrayList<String> ShopBaseUrlList;

        public String getDefaultUrl() {
            return DefaultUrl;
        }

        public void setDefaultUrl(String DefaultUrl) {
            this.DefaultUrl = DefaultUrl;
        }

        public ArrayList<String> getShopBaseUrlList() {
            return ShopBaseUrlList;
        }

        public void setShopBaseUrlList(ArrayList<String> ShopBaseUrlList) {
            this.ShopBaseUrlList = ShopBaseUrlList;
        }
    }
}
