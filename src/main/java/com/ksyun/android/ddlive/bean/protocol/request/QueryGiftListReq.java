/*
 * Selects gifts by id: the no-argument constructor keeps the default -1, and the other constructor
 * stores whatever id it is given.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class QueryGiftListReq {

    /**
     * 礼物Id，-1表示查询所有
     */
    public int GiftId=-1;

    public QueryGiftListReq(){}

    public QueryGiftListReq(int giftId){
        GiftId = giftId;
    }

    public int getGiftId() {
        return GiftId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }
}
