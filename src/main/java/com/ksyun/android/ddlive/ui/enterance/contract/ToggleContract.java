package com.ksyun.android.ddlive.ui.enterance.contract;

public interface ToggleContract {
    /**
     * Reports the row position and its new state.
     */
    interface ToggleView {
        void onToggleChanged(int position, boolean isOn);
    }
}
