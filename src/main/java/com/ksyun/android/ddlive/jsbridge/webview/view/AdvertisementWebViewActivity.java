/*
 * Shows an advertisement page in a bridge web view and sends every exit through a cookie check.
 * onCreate picks one of two layouts from the page type registered for the common page route. It
 * sets up the toolbar and the optional progress bar from the flags parsed by BaseWebViewActivity,
 * loads the URL, and only then creates the ADHtmlPresenter. Leaving the page calls judgeCookie on
 * that presenter, whether by the hardware back key or by the toolbar button once web history is
 * empty. The ADHtmlContract.View callbacks jumpToLogin and jumpToMain each open a screen through
 * RouterManager and finish this activity.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.webview.contract.ADHtmlContract;
import com.ksyun.android.ddlive.jsbridge.webview.presenter.ADHtmlPresenter;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;

public class AdvertisementWebViewActivity extends BaseWebViewActivity implements ADHtmlContract.View {

    private static final String URL = "url";
    private BridgeWebView webView;
    private ProgressBar progressBar;
    private TextView mTv_title;
    private Toolbar mToolbar;
    private ADHtmlContract.Presenter mPresenter;

    private void initProgressBar() {
        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);
        setProgressBar(progressBar);
    }

    public void initToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back_btn);
        mTv_title = (TextView) findViewById(R.id.tv_title);

        if (!TextUtils.isEmpty(externalTitle)) {
            mTv_title.setText(externalTitle);
        } else {
            setToolbarTitle(mTv_title);
        }

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (webView.canGoBack()) {
                    webView.goBack();

                } else {
                    onMyBack();
                }
            }
        });
    }

    /**
     * Relies on mPresenter, which onCreate assigns only after setUpWebView has run.
     */
    private void onMyBack() {
        mPresenter.judgeCookie();
    }

    @Override
    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        super.onBridgeMsgArrival(eventBridgeMsg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page type of 1 for this route selects the ksyun_common_jsbridge_webview_1 layout, and
        // any other value uses the default layout. Both layouts must contain the webView, toolbar,
        // back button and title ids looked up below.
        if (1 == KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/common/page")) {
            setContentView(R.layout.ksyun_common_jsbridge_webview_1);
        } else {
            setContentView(R.layout.ksyun_common_jsbridge_webview);

        }
        webView = (BridgeWebView) findViewById(R.id.webView);
        initToolbar();
        // When the flag is false, no progress bar is registered, so the base class's progress
        // callback skips its updates.
        if (ifShowProgressBar) {
            initProgressBar();
        }

        if (!ifShowToolbar) {
            mToolbar.setVisibility(View.GONE);
        } else {
            mToolbar.setVisibility(View.VISIBLE);
        }

        setUpWebView(webView, url);
        mPresenter = new ADHtmlPresenter(this, getApplicationContext());
    }

    /**
     * description：实现在广告页面上监听手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the base class, the back key here never walks web history. It always goes to the
        // cookie check and is reported as handled.
        boolean returnValue = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnValue = true;
            onMyBack();

        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }

    @Override
    public void showToast(String s) {

    }

    @Override
    public void jumpToLogin() {
        RouterManager.getInstance(this).getService().openLogin(false);
        finish();
    }

    @Override
    public void jumpToMain(boolean isCloseAdvertisement) {
        // The flag is passed unchanged to openMain as its second argument.
        RouterManager.getInstance(this).getService().openMain(false, isCloseAdvertisement);
        finish();
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }
}
