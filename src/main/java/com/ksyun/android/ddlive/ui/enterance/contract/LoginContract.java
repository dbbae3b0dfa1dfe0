package com.ksyun.android.ddlive.ui.enterance.contract;

import android.widget.EditText;

public interface LoginContract {
    /**
     * Screen side of the login flow; bindInputFields hands the three inputs over for text
     * watching.
     */
    interface LoginView {
        public void onViewReady();

        public void bindInputFields(EditText phoneInputText, EditText verificationCode, EditText passwordInput);

        public void onForgotPasswordClicked();

        public void onRegisterClicked();

        public void onLoginClicked();
    }

    /**
     * Callbacks mirror RegisterView so the same presenter logic can drive login, with
     * onLoginSuccess in place of onResetSuccess.
     */
    interface LoginNavigator {
        void setPhoneFilled(boolean filled);

        void onCountdownFinished();

        void setCodeButtonEnabled(boolean enabled);

        void showCountdown(long seconds);

        void setSubmitEnabled(boolean enabled);

        String getPassword();

        String getVerifyCode();

        void showError(String phoneNumIncorrect);

        String getPhone();

        void showServerError(String message);

        void hideLoading();

        void onLoginSuccess();

        void showLoading();

        void onAccountNotFound();

        void onVerifyCodeSent();

        void onSendCodeFailed();
    }
}
