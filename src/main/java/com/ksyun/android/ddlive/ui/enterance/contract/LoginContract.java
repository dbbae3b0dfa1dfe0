package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

public interface LoginContract {
    /**
     * Presenter side of the register form; bindInputFields hands the three inputs over for text
     * watching.
     */
    interface LoginView {
        public void sendVerifyCode();

        public void bindInputFields(EditText phoneInput, EditText passwordInput, EditText verifyCodeInput);

        public void onRegisterClicked();

        public void cancelCountdown();

        public void onAgreementClicked();
    }

    /**
     * Callbacks mirror RegisterView so the same presenter logic can drive registration, with
     * onRegisterSuccess in place of onResetSuccess.
     */
    interface LoginNavigator {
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

        void showLoading();

        void onRegisterSuccess();

        void openUserAgreement();

        void hideLoading();

        void onVerifyCodeSent();

        void onSendCodeFailed();
    }
}
