/*
 * Hosts a JS-bridge web page in a plain activity, built the same way as the other web activities
 * here. A page-type lookup for the common page route chooses the layout, and the toolbar and back
 * button are wired next. The progress bar is attached only when the inherited flag asks for it,
 * and setUpWebView receives the view and the inherited url. Bridge messages pass straight to the
 * base handler, and both network UI hooks are empty.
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

public class CharmDayWebViewActivity extends BaseWebViewActivity {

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
        // A non-empty external title is shown as is; otherwise setToolbarTitle supplies the text.
        if (!TextUtils.isEmpty(externalTitle)){
            mTv_title.setText(externalTitle);
        }else {
            setToolbarTitle(mTv_title);
        }

        ib_back_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the page has no history to return to, the press closes the activity rather
                // than the page.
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
        // Only a page type of exactly 1 selects the _1 layout; every other value falls back to the
        // default layout.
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

        // mToolbar is non-null here only because initToolbar ran just above, after setContentView
        // made the toolbar id findable.
        if (!ifShowToolbar) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }
        setUpWebView(webView, url);
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }
}
