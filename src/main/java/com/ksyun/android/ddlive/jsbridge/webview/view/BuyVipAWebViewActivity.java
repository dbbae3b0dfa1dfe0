/*
 * Shows a bridge-enabled web page in an activity that also serves as the buy-VIP contract view.
 * onCreate picks one of two layouts from the page type the UI module reports for the common page
 * route. It then finds the BridgeWebView, wires the toolbar, the optional progress bar and toolbar
 * visibility, and finally passes the view and the inherited url to setUpWebView. The contract's
 * toast and loading callbacks and both network UI hooks have empty bodies, so calls to them change
 * nothing on screen.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.webview.contract.BuyVipContract;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

public class BuyVipAWebViewActivity extends BaseWebViewActivity implements BuyVipContract.View {

    private ProgressBar progressBar;
    private Toolbar mToolbar;
    private TextView mTv_title;
    private BridgeWebView webView;

    @Override
    public void showToast(String msg) {

    }

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        setProgressBar(progressBar);
    }

    public void initToolbar() {
        //初始化
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ImageButton ib_back_btn = (ImageButton) findViewById(R.id.ib_back_btn);
        mTv_title = (TextView) findViewById(R.id.tv_title);
        // An inherited external title takes priority; when it is null or empty, the base class's
        // setToolbarTitle fills the title view instead.
        if (!TextUtils.isEmpty(externalTitle)){
            mTv_title.setText(externalTitle);
        }else {
            setToolbarTitle(mTv_title);
        }

        ib_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back walks web history first. With two pages visited, the first press returns to
                // the earlier page and the next press, with no history left, finishes the
                // activity.
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg msg) {
        super.onBridgeMsgArrival(msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int value = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page");
        // A page type of 1 selects the _1 layout; any other value, such as 0, uses the default
        // one. Both layouts must contain every id looked up below.
        if(1 == value) {
            setContentView(R.layout.ksyun_common_jsbridge_webview_1);
        }else{
            setContentView(R.layout.ksyun_common_jsbridge_webview);
        }
        webView = (BridgeWebView) findViewById(R.id.webView);

        // 初始化toolbar
        initToolbar();
        if (ifShowProgressBar) {
            initProgressBar();
        }

        // This has to follow initToolbar, which is where mToolbar is assigned; run earlier, it
        // would dereference null.
        if (!ifShowToolbar) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        // This runs last, so that any progress bar has already been handed to setProgressBar
        // before the web view and url are set up.
        setUpWebView(webView, url);
    }
}
