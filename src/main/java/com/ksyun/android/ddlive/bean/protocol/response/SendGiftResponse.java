/*
 * Holds LastDiamonds, CharmValue, CurFreeGiftNum, SendGiftTime and RedPacketSecret. Only
 * CharmValue has a setter; the other four can be written only from inside the class or by
 * reflection, and otherwise stay 0 or null.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class SendGiftResponse {

    private int LastDiamonds;
    private int CharmValue;
    private int CurFreeGiftNum;
    private int SendGiftTime;
    private String RedPacketSecret;

    public int getCharmValue() {
        return CharmValue;
    }

    public int getCurFreeGiftNum() {
        return CurFreeGiftNum;
    }

    public int getLastDiamonds() {
        return LastDiamonds;
    }

    public String getRedPacketSecret() {
        return RedPacketSecret;
    }

    public int getSendGiftTime() {
        return SendGiftTime;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }
}
