/*
 * Opens a JS-bridge web page in an activity whose setup matches the sibling web activities, with
 * one addition: after the title is chosen, the toolbar and title view are restyled through Utils.
 * onCreate sets the layout that the common page route's page type selects. It then binds the web
 * view, toolbar and optional progress bar, applies toolbar visibility, and calls setUpWebView
 * last. The network UI hooks are empty.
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
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.utils.Utils;

public class CommonWebViewActivity extends BaseWebViewActivity {

    private ProgressBar progressBar;
    private Toolbar mToolbar;
    private TextView mTv_title;
    private BridgeWebView webView;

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
        // The external title overrides the base title only when it is neither null nor empty.
        if (!TextUtils.isEmpty(externalTitle)){
            mTv_title.setText(externalTitle);
        }else {
            setToolbarTitle(mTv_title);
        }

        // Styling is applied after the title text is set, and it receives both the toolbar and the
        // title view.
        Utils.modifyToolbarStyle(mToolbar, mTv_title);
        ib_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back goes to the previous web page while one exists, and finishes the activity
                // once history is exhausted.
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
        // A page type of 1 selects the _1 layout; any other value, such as 0, uses the default
        // layout.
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

        if (!ifShowToolbar) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        // This comes after toolbar and progress bar setup, so setProgressBar has already run when
        // the flag allowed it.
        setUpWebView(webView, url);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
