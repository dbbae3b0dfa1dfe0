/*
 * Holds a gift id, a gift count and a destination OpenId, plus a ClientSysType code, as public
 * fields with getters and setters.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class SendGiftReq {
    public int GiftId;
    public int GiftNum;
    public int DestOpenId;
    public int ClientSysType;

    /**
     * GiftNum is not checked, so zero or negative counts are stored as given.
     */
    public SendGiftReq(int giftId, int giftNum, int destOpenId) {
        GiftId = giftId;
        GiftNum = giftNum;
        DestOpenId = destOpenId;
        // Every instance starts with ClientSysType 2 because the constructor takes no argument for
        // it; only setClientSysType or a direct field write changes it.
        ClientSysType = 2;
    }

    public int getClientSysType() {
        return ClientSysType;
    }

    public int getDestOpenId() {
        return DestOpenId;
    }

    public int getGiftId() {
        return GiftId;
    }

    public int getGiftNum() {
        return GiftNum;
    }

    public void setClientSysType(int clientSysType) {
        ClientSysType = clientSysType;
    }

    public void setDestOpenId(int destOpenId) {
        DestOpenId = destOpenId;
    }

    public void setGiftId(int giftId) {
        GiftId = giftId;
    }

    public void setGiftNum(int giftNum) {
        GiftNum = giftNum;
    }
}
