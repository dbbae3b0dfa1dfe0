/*
 * Declares a view that shows a toast with the given text.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface ToastContract {

    interface ToastView {
        void showToast(String msg);
    }
}
