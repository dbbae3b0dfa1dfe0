package com.ksyun.android.ddlive.ui.enterance.contract;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;

public interface StartPageContract {
    /**
     * Start page shown with a countdown; skip visibility is toggled separately.
     */
    public interface StartPageView {
        public void showStartPage(StartPageInfo startPageInfo);
        public void onCountdownEnd();
        public void setSkipVisible(boolean visible);
    }

    public interface StartPageNavigator {
        public void loadStartPage();
        public void onStartPageDismissed();
    }
}
