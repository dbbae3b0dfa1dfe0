/*
 * Declares a profile edit view with getters for name, QQ, phone, id card and agent id, callbacks
 * for commit start and success, and toasts.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface ProfileEditContract {
    interface View2 {
        void onCommitStart();
        void showToast(String message);
        void showIdCardImage(String imgPath);
        String getRealName();
        String getQq();
        String getPhone();
        String getIdCard();
        String getAgentId();
        void onCommitSuccess();
        void showErrorToast(String msg);
    }
}
