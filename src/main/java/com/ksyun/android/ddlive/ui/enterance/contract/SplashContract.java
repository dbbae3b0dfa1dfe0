package com.ksyun.android.ddlive.ui.enterance.contract;

public interface SplashContract {
    /**
     * Recommended-follow screen: hides its progress, shows errors and goes on to home.
     */
    public interface SplashView {
        public void navigateToHome();
        public void showError(String message);
        public void hideLoading();
    }
}
