package com.ksyun.android.ddlive.ui.enterance.contract;

public interface ToggleContract {
    /**
     * Reports the login state found (1 signed in, 2 not) and the can-resume flag.
     */
    interface ToggleView {
        void onLoginStateChecked(int loginState, boolean canResume);
    }
}
