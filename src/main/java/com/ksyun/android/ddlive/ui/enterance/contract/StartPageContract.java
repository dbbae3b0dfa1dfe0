package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

public interface StartPageContract {
    /**
     * Start page shown before home; the cookie check then opens home logged in or out.
     */
    public interface StartPageView {
        public void showStartPage(StartPageInfo startPageInfo);
        public void openMainLoggedOut();
        public void openMainLoggedIn(boolean canResume);
    }

    public interface StartPageNavigator {
        public void checkCookie();
        public void loadStartPage();
    }
}
