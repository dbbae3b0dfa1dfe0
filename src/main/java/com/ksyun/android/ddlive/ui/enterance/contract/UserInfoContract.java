package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;

public interface UserInfoContract {
    /**
     * Profile screen that can edit nickname and signature, change the avatar and log out.
     */
    public interface UserInfoView {
        public void onEditStart();
        public void showNickName(String nickName);
        public void showUserInfo(UserInfoBundle bundle);
        /**
         * Save should only be enabled while there is an edit to submit.
         */
        public void setSaveEnabled(boolean enable);
        public void onSaveSuccess();
        public void showSaveError(String msg);
        public void setLoading(boolean visible);
        public String getNickName();
        public void setSignature(String signature);
        public void setEditable(boolean enable);
        public String getSignature();
        public void setAvatarVisible(boolean visible);
        public void onAvatarClicked();
        public void onBackPressed();
        public void togglePasswordVisibility();

        public void showLoading();

        public void onLogoutSuccess();

        public void onLogoutFailed();
    }
}
