/*
 * Shows the account web page through the JS bridge, with a non-cancelable progress dialog and a
 * presenter built on this activity. onCreate picks the layout by page type, initializes the
 * dialog, toolbar and progress bar, sets up the web view, and then creates the presenter.
 * Event-bus handlers run on the main thread, and a recharge event reloads the page. WeChat pay
 * loading is hidden whenever the activity stops.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.webview.presenter.MyAccountJSBridgePresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.utils.Utils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyAccountJSBridgeActivity extends BaseWebViewActivity {
    private ProgressDialog progressDialog;
    private ProgressBar progressBar;
    private Toolbar mToolbar;
    private TextView mTv_title;
    private LinearLayout rl_no_net_view;

    private BridgeWebView webView;
    private MyAccountJSBridgePresenter mPresenter;

    private void hideNoNetView() {
        webView.setVisibility(View.VISIBLE);
        rl_no_net_view.setVisibility(View.INVISIBLE);
    }

    private void initMvp() {
        // The activity is passed twice, in both constructor roles; this runs after setUpWebView,
        // so the web view exists first.
        mPresenter = new MyAccountJSBridgePresenter(this, this);
    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        setProgressBar(progressBar);
    }

    /**
     * The dialog cannot be dismissed by the back button or an outside touch, and it is handed to
     * the base class through setProgressDialog.
     */
    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getResources().getString(R.string
                .activity_my_account_charge_loading));
        progressDialog.setCancelable(false);
        setProgressDialog(progressDialog);
    }

    /**
     * This order matters because initToolbar and initProgressBar both need the content view
     * already set. Here the progress bar is always attached and the toolbar always stays visible,
     * without checking the inherited flags.
     */
    private void initView() {
        initProgressDialog();
        initToolbar();
        initProgressBar();
    }

    private void refreshWebPage() {
        // Reloads the current page in place, keeping the existing back history.
        webView.reload();
    }

    private void showNoNetView() {
        webView.setVisibility(View.INVISIBLE);
        rl_no_net_view.setVisibility(View.VISIBLE);
    }
    @Override
    public void hideWechatPayLoading() {
        super.hideWechatPayLoading();
    }

    public void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton ib_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        if (!TextUtils.isEmpty(externalTitle)){
            mTv_title.setText(externalTitle);
        }else {
            setToolbarTitle(mTv_title);
        }

        // Restyling comes after the title text is chosen, so it acts on the final title view.
        Utils.modifyToolbarStyle(mToolbar, mTv_title);

        ib_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back steps through web history, and finishes the activity only when none
                // remains.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg msg) {
        super.onBridgeMsgArrival(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int value = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        // A page type of 1 selects the _1 layout; any other value uses the default layout.
        if(1 == value) {
            setContentView(R.layout.ksyun_common_jsbridge_webview_1);
        }else{
            setContentView(R.layout.ksyun_common_jsbridge_webview);
        }
        webView = (BridgeWebView) findViewById(R.id.webView);

        initView();

        setUpWebView(webView, url);

        initMvp();
    }

    /**
     * Because of ThreadMode.MAIN, the reload triggered by a recharge event always touches the
     * WebView on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventRecharge event) {
        refreshWebPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventWebViewLoading event) {
        hideNoNetView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventWebViewNoNet event) {
        showNoNetView();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
    /**
     * This ensures the pay loading indicator does not remain after the activity leaves the
     * foreground, for example when another app is brought to the front.
     */
    @Override
    protected void onStop() {
        super.onStop();
        hideWechatPayLoading();
    }

    @Override
    public void showToast(String msg) {

    }

    /**
     * This only delegates to the base class; it is kept as an override alongside
     * hideWechatPayLoading.
     */
    @Override
    public void showWechatPayLoading() {
        super.showWechatPayLoading();
    }
}
