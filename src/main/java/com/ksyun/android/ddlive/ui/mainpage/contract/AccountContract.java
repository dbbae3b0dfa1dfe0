/*
 * Declares the real-name verification view: getters for the typed name, id, phone, bank card and
 * agent id, plus setters, status and loading updates, error and message display, and commit and
 * certify callbacks.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface AccountContract {
    interface RealNameView {
        String getRealName();
        void setRealName(String realName);
        String getIdNumber();
        void setIdNumber(String id);
        String getPhone();
        String getBankCard();

        void setLoading(boolean loading);
        void setStatus(int status);
        boolean isVerified();
        void submit();

        void clear();

        // called by AnchorAuthorityRealNamePresenter
        String getTrueName();
        String getIdCard();
        String getAgentId();
        boolean hasUploadedPicture();
        void setCommitEnabled(boolean enabled);
        void refreshView();
        /**
         * showError takes a numeric code, not text.
         */
        void showError(int code);
        void showMessage(String message);
        void onCommitSuccess();
        void startZhimaCertify(String url);
    }
}
