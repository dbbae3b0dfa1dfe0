/*
 * Declares a settings view with navigation to the login, message remind, about, feedback,
 * blacklist and manager pages, messages, and enabling of logout.
 */
package com.ksyun.android.ddlive.ui.mainpage.contract;

public interface SettingsContract {
    interface LogoutView {
        void navigateToLogin();
        void restartToLogin();
        void openMessageRemindPage();
        void openAboutPage();
        void showMessage(String message);
        void openFeedbackPage();
        void openBlacklistPage();
        void openManagerPage();
        void setLogoutEnabled(boolean enabled);
    }
}
