package com.ksyun.android.ddlive.ui.enterance.contract;

public interface SplashContract {
    /**
     * Splash screen that may show an ad and lets the user skip straight to home.
     */
    public interface SplashView {
        public void navigateToHome();
        public void showAdUrl(String url);
        public void onSkipClicked();
    }
}
