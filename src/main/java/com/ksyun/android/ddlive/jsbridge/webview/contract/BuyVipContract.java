/*
 * Pairs a presenter that buys a membership for a bridge request with a view for loading and
 * toasts.
 */
package com.ksyun.android.ddlive.jsbridge.webview.contract;

import com.ksyun.android.ddlive.jsbridge.CallBackFunction;
import com.ksyun.android.ddlive.jsbridge.webview.model.JSBuyVipModel;

/**
 * 与购买vip有关的P与V
 */

public interface BuyVipContract {

    interface Presenter {
        /**
         * The callback carries the purchase result back to the page.
         */
        void buyVipAction(JSBuyVipModel model, CallBackFunction callback);
    }

    interface View {
        void showLoading();

        void hideLoading();

        void showToast(String text);
    }
}
