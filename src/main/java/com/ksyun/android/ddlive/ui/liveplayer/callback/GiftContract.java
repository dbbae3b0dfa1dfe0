package com.ksyun.android.ddlive.ui.liveplayer.callback;

import com.ksyun.android.ddlive.bean.business.GiftItem;

/**
 * Callbacks fired when a gift is sent.
 */
public interface GiftContract {
    public interface Callback {
        /**
         * Carries the send record, the gift and the room and user ids, along with amounts and the
         * updated contribution, charm and extra values for the display.
         */
        void onGiftSent(GiftSendInfo info,GiftItem giftItem, int giftImgResId, String roomId, String userId,int amount,int quantity,int contributionCount, int charmValue, int extraValue);
        
        /**
         * Called with the current combo count for repeated sends.
         */
        void onComboChanged(int comboCount);
    }
}
