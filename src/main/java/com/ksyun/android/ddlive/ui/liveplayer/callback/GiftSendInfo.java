/*
 * Mutable holder for one gift send: the gift item plus its sequence number, position, tag and
 * extra strings, count, type, open id and wealth icon id. The fields are public and the accessors
 * only read or write them, so callers may use either path, and no value is checked.
 */
package com.ksyun.android.ddlive.ui.liveplayer.callback;

import com.ksyun.android.ddlive.bean.business.GiftItem;

public class GiftSendInfo{
    /** {@link GiftItem}*/
    public GiftItem gift;
    public int seqNum;
    public int position;
    public String tag;
    public String extra;
    public int count;
    public int type;
    public int openId;
    public int wealthIconId;

    public GiftItem getGift() {
        return gift;
    }

    public void setSeqNum(int seqNum) {
        this.seqNum = seqNum;
    }

    public void setGift(GiftItem gift) {
        this.gift = gift;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getSeqNum() {
        return seqNum;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setOpenId(int openId) {
        this.openId = openId;
    }

    public String getTag() {
        return tag;
    }

    public void setWealthIconId(int wealthIconId) {
        this.wealthIconId = wealthIconId;
    }

    public String getExtra() {
        return extra;
    }

    public int getOpenId() {
        return openId;
    }

    public int getWealthIconId() {
        return wealthIconId;
    }

    @Override
    public String toString() {
        // When a gift is set, prints its name, id and red-packet value; otherwise it prints the
        // null gift. Tag, extra, count, openId and wealthIconId appear in neither form.
        return gift != null?"{" +
                "giftName=" + gift.getGiftName() +
                "giftId=" + gift.getGiftId() +
                "redPecket="+gift.getRedPacketSecret()+
                ", seqNum=" + seqNum +
                ", position=" + position +
                ", type="+type+
                '}':
                "{" +
                        "giftItem=" + gift +
                        ", seqNum=" + seqNum +
                        ", position=" + position +
                        ", type="+type+
                        '}';
    }
}
