package com.ksyun.android.ddlive.ui.liveplayer.callback;

import com.ksyun.android.ddlive.bean.business.GiftItem;

/**
 * Callbacks fired when a gift is sent.
 */
public interface GiftContract {
    public interface Callback {
        /**
         * Carries the send record and its gift, then the record's seqNum, sender name (tag), icon
         * URL (extra), slot position, count token, sender open id and wealth icon id, and the id
         * of the room the gift was sent in.
         */
        void onGiftSent(GiftSendInfo info,GiftItem giftItem, int seqNum, String userName, String iconUrl,int position,int count,int openId, int wealthIconId, int roomId);
        
        /**
         * Called when sending a gift fails: reason 1 means the balance is too low (error 3001),
         * 2 that the send failed.
         */
        void onSendGiftFailed(int reason);
    }
}
