package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface SettingsContract {
    /**
     * Settings view covering logout, cache size and clearing, and the push switch.
     */
    interface LogoutView {
        void showLogoutDialog();
        void onLogoutSuccess();
        void showLoading();
        void hideLoading();
        void showToast(String message);
        void clearCache();
        void showCacheSize();
        void setPushEnabled(boolean enabled);
    }
}
