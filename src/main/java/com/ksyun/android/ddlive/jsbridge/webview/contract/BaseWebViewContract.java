/*
 * View callbacks a web page host provides for toasts and the WeChat-pay loading state.
 */
package com.ksyun.android.ddlive.jsbridge.webview.contract;

public interface BaseWebViewContract {

    interface View {
        void showToast(String text);

        void showWechatPayLoading();

        void hideWechatPayLoading();
    }

}
