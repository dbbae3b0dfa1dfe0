package com.ksyun.android.ddlive.base.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Base of the tab, list and room-header fragments. It registers the fragment on the EventBus,
 * tracks whether the user can see it (resumed, selected in its pager, not hidden) and hands
 * visibility and network changes to the hooks below. It also shows a loading dialog.
 */
public abstract class BaseFragment2 extends Fragment {

    private boolean visibleToUser;
    private boolean shownOnce;
    /**
     * Last network state seen: 0 wifi, 1 mobile, 2 none (KsyunEventBus.EventNetwork).
     */
    private int lastNetworkState = KsyunEventBus.EventNetwork.NETWORK_STATE_WIFI;
    private Dialog progressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check prevents a second register of the same subscriber, which EventBus rejects with
        // an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        updateVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        // After super.onPause isResumed() is false, so the fragment turns invisible here.
        updateVisibility();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the fragment is resumed; isResumed() is false then, so nothing
        // fires until onResume.
        updateVisibility();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed and the bus subscription dropped before the fragment is
        // destroyed, so no event reaches a dead fragment.
        hideProgressDialog();
        progressDialog = null;
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    public boolean isVisibleToUser() {
        return visibleToUser;
    }

    private void updateVisibility() {
        // Visible needs all three: resumed, selected in its pager and not hidden.
        boolean visible = isResumed() && getUserVisibleHint() && !isHidden();
        // Only changes raise hooks, so repeated lifecycle calls do not repeat them.
        if (visible == visibleToUser) {
            return;
        }
        visibleToUser = visible;
        if (visible) {
            // The one-time hooks run before onLazyLoad on the first show.
            if (!shownOnce) {
                shownOnce = true;
                onFirstVisible();
                onFirstLoad();
            }
            onLazyLoad();
            onPageShow();
            onFragmentVisible();
        } else {
            onLazyHide();
            onLazyUnload();
            onInvisible();
            onPageHide();
            onFragmentInvisible();
        }
    }

    /**
     * Raises the connect / disconnect hooks when the network comes back or goes away.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventNetwork event) {
        int state = event.getNetworkState();
        // Only moves to or from "none" count: wifi to mobile raises neither hook.
        if (lastNetworkState == KsyunEventBus.EventNetwork.NETWORK_STATE_NONE
                && state != KsyunEventBus.EventNetwork.NETWORK_STATE_NONE) {
            onShowNetworkConnectUI();
        } else if (lastNetworkState != KsyunEventBus.EventNetwork.NETWORK_STATE_NONE
                && state == KsyunEventBus.EventNetwork.NETWORK_STATE_NONE) {
            onShowNetworkDisconnectUI();
        }
        lastNetworkState = state;
    }

    public void showProgressDialog(CharSequence message) {
        // Without an activity there is no window to show the dialog in.
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new Dialog(getActivity(), R.style.MyDialog);
            View customView = LayoutInflater.from(getActivity()).inflate(R.layout.ksyun_loading_dialog, null);
            progressDialog.setContentView(customView);
        }
        TextView textView = (TextView) progressDialog.findViewById(R.id.textview_message);
        if (textView != null) {
            textView.setText(message);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * The fragment became visible for the first time.
     */
    protected void onFirstVisible() {
    }

    /**
     * The first load point: runs once, right after onFirstVisible.
     */
    protected void onFirstLoad() {
    }

    /**
     * The fragment became visible to the user.
     */
    protected void onLazyLoad() {
    }

    /**
     * The fragment became visible to the user (called after onLazyLoad).
     */
    protected void onPageShow() {
    }

    /**
     * The fragment became visible to the user (called after onPageShow).
     */
    protected void onFragmentVisible() {
    }

    /**
     * The fragment stopped being visible to the user.
     */
    protected void onLazyHide() {
    }

    /**
     * The fragment stopped being visible (called after onLazyHide).
     */
    protected void onLazyUnload() {
    }

    /**
     * The fragment stopped being visible (called after onLazyUnload).
     */
    protected void onInvisible() {
    }

    /**
     * The fragment stopped being visible (called after onInvisible).
     */
    protected void onPageHide() {
    }

    /**
     * The fragment stopped being visible (called after onPageHide).
     */
    protected void onFragmentInvisible() {
    }

    /**
     * A list fragment asks for its next page; subclasses with paging load it here.
     */
    protected void onLoadMoreRequested() {
    }

    /**
     * The network came back.
     */
    protected void onShowNetworkConnectUI() {
    }

    /**
     * The network went away.
     */
    protected void onShowNetworkDisconnectUI() {
    }
}
