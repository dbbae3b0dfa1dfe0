package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;

public interface UserInfoContract {
    /**
     * Login screen: phone and password or third-party login, and the ways on to register,
     * register info and getting back the password.
     */
    public interface UserInfoView {
        public void showRegister();
        public void showThirdPartyLoginError(String message);
        public void showRegisterInfo(UserInfoBundle bundle);
        /**
         * The phone is passed on to the get-back-password screen only when it is valid.
         */
        public void showGetBackPassword(boolean phoneValid);
        public void onLoginSuccess();
        public void showError(String msg);
        public void setPhoneFilled(boolean filled);
        public String getPhone();
        public void showErrorDialog(String message);
        public void setSubmitEnabled(boolean enabled);
        public String getPassword();
        public void setLoginButtonEnabled(boolean enabled);
        public void clearPhone();
        public void onBackPressed();
        public void togglePasswordVisibility();

        public void showLoading();

        public void hideLoading();

        public void onAccountNotFound();
    }
}
