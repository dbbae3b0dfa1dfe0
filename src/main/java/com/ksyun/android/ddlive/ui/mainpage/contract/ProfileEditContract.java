package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface ProfileEditContract {
    /**
     * View side of profile editing: the presenter reads the edited fields here and reports the
     * outcome through finishEdit or showError.
     */
    interface View2 {
        void showProgress();
        void setNickname(String nickname);
        void setSignature(String signature);
        String getNickname();
        String getSignature();
        String getCity();
        String getGender();
        String getAvatar();
        void finishEdit();
        void showError(String msg);
    }
}
