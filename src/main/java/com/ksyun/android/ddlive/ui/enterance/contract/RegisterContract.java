/*
 * Declares the view callbacks that ForgetPasswordPresenter drives: field getters, button enabling,
 * countdown display, loading, errors, and the outcomes of sending the code and resetting the
 * password.
 */
package com.ksyun.android.ddlive.ui.enterance.contract;

public interface RegisterContract {
    interface RegisterView {
        void setPhoneFilled(boolean filled);

        void onCountdownFinished();

        void setCodeButtonEnabled(boolean enabled);

        void showCountdown(long seconds);

        void setSubmitEnabled(boolean enabled);

        String getPassword();

        String getVerifyCode();

        void showError(String message);

        String getPhone();

        void showServerError(String message);

        void hideLoading();

        void onResetSuccess();

        void showLoading();

        /**
         * The presenter calls this when the send-code request fails with server error number 1240.
         */
        void onAccountNotFound();

        void onVerifyCodeSent();

        void onSendCodeFailed();
    }
}
