/*
 * Wraps one public list of GiftItem entries; the getter returns that list itself rather than a
 * copy.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import com.ksyun.android.ddlive.bean.business.GiftItem;

import java.util.List;

public class QueryGiftListRsp {
    public List<GiftItem> GiftList;


    public void setGiftList(List<GiftItem> giftList) {
        this.GiftList = giftList;
    }

    public List<GiftItem> getGiftList() {
        return GiftList;
    }
}
