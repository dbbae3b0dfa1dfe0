package com.ksyun.android.ddlive.base.fragment;

import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

/**
 * Base of the live room's bottom fragments. It watches the soft keyboard and the fragment's
 * hidden state and hands them to the hooks below.
 */
public abstract class BaseFragment extends Fragment {

    private View decorView;
    private boolean keyboardShown;
    private boolean dataInitialized;

    private final ViewTreeObserver.OnGlobalLayoutListener keyboardListener =
            new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    checkKeyboard();
                }
            };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The decorView check adds the listener once per view; onDestroyView removes it and clears
        // decorView for the next view.
        if (getActivity() != null && decorView == null) {
            decorView = getActivity().getWindow().getDecorView();
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
        }
        // initData runs once per fragment instance, even when the view is created again.
        if (!dataInitialized) {
            dataInitialized = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        if (decorView != null) {
            // Removing the listener keeps it from firing for a destroyed view.
            decorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
            decorView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding raises both hooks, always in this order.
            onPanelHidden();
            onPanelHide();
        } else {
            onPanelShown();
        }
    }

    /**
     * The keyboard counts as shown when it covers more than a quarter of the window.
     */
    private void checkKeyboard() {
        if (decorView == null) {
            return;
        }
        Rect visible = new Rect();
        decorView.getWindowVisibleDisplayFrame(visible);
        int height = decorView.getRootView().getHeight();
        // Before the first layout the height is 0, so nothing is decided.
        if (height <= 0) {
            return;
        }
        // With a root height of 1920 and a visible bottom of 1100, 820 is covered, which is more
        // than 480, so the keyboard counts as shown.
        boolean shown = height - visible.bottom > height / 4;
        // Only changes are passed on, since global layouts fire often.
        if (shown == keyboardShown) {
            return;
        }
        keyboardShown = shown;
        // The shared flag is updated even when this fragment is hidden.
        UserInfoManager.setIsKeyboardShow(shown);
        // Only the fragment the user sees reacts to the keyboard.
        if (!isAdded() || isHidden()) {
            return;
        }
        if (shown) {
            onKeyboardShow();
            onFragmentShow();
            onStreamerPanelActive();
        } else {
            onKeyboardHide();
            onFragmentHide();
        }
    }

    public boolean isKeyboardShown() {
        return keyboardShown;
    }

    /**
     * Runs once, after the view and the activity exist.
     */
    protected void initData() {
    }

    /**
     * The soft keyboard came up while this fragment is shown.
     */
    protected void onKeyboardShow() {
    }

    /**
     * The soft keyboard went down while this fragment is shown.
     */
    protected void onKeyboardHide() {
    }

    /**
     * This fragment's input panel is in use: the keyboard came up while it is shown.
     */
    protected void onFragmentShow() {
    }

    /**
     * This fragment's input panel was left: the keyboard went down while it is shown.
     */
    protected void onFragmentHide() {
    }

    /**
     * The keyboard came up while this (streamer) panel is the one shown.
     */
    protected void onStreamerPanelActive() {
    }

    /**
     * The fragment was shown again after being hidden.
     */
    protected void onPanelShown() {
    }

    /**
     * The fragment was hidden.
     */
    protected void onPanelHidden() {
    }

    /**
     * The fragment was hidden (called right after onPanelHidden).
     */
    protected void onPanelHide() {
    }
}
