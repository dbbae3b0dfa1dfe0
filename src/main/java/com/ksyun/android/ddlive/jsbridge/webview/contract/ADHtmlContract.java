/*
 * Pairs a presenter that checks the login cookie with a view that routes to main or login and
 * shows loading and toasts.
 */
package com.ksyun.android.ddlive.jsbridge.webview.contract;

public interface ADHtmlContract {
    interface Presenter {
        void judgeCookie();
    }

    interface View {
        void jumpToMain(boolean canResume);

        void jumpToLogin();

        void showLoading();

        void hideLoading();

        void showToast(String text);
    }
}
