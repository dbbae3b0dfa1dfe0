/*
 * Hosts a bridge web page in the about layout. onCreate inflates the layout, wires the toolbar
 * title and back button, and registers the progress bar. It then passes the web view and the URL
 * that BaseWebViewActivity parsed to setUpWebView. The toolbar back button walks back through web
 * history before closing the activity. An EventJumpWechat event opens the event's URI in an
 * external app if the WeChat client is usable, and otherwise shows a short notice.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.content.Intent;
import android.net.Uri;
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
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.Utils;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AboutActivity extends BaseWebViewActivity {

    private BridgeWebView webView;
    private ProgressBar progressBar;

    private TextView mTv_title;
    private Toolbar mToolbar;

    private void initProgressBar() {

        progressBar = (ProgressBar) findViewById(R.id.web_progressbar);

        setProgressBar(progressBar);
    }

    public void initToolbar() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);

        ImageButton backBtn = (ImageButton) findViewById(R.id.ib_back_btn);
        mTv_title = (TextView) findViewById(R.id.tv_title);

        // A non-empty ifUseExternalTitle query value is shown as a fixed title. Otherwise the view
        // goes to the base class, so page titles and bridge title messages update it.
        if (!TextUtils.isEmpty(externalTitle)) {
            mTv_title.setText(externalTitle);
        } else {
            setToolbarTitle(mTv_title);
        }

        Utils.modifyToolbarStyle(mToolbar, mTv_title);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap pops one history entry and refreshes the title from the web view. With
                // no history left, the activity closes.
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (mTv_title != null) {
                        mTv_title.setText(webView.getTitle());
                    }
                } else {
                    finish();
                }

            }
        });
    }

    @Override
    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        super.onBridgeMsgArrival(eventBridgeMsg);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ksyun_activity_about);

        webView = (BridgeWebView) findViewById(R.id.webView);
        // initToolbar runs before setUpWebView because the base class links the title view to the
        // web view only if it is already registered at that point.
        initToolbar();
        initProgressBar();

        setUpWebView(webView, url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventJumpWechat evenJumpWechat) {
        // A new WeChat API instance with a null app id is built here only to check that the client
        // is installed and supported.
        boolean isWXAppInstalledAndSupported = Utils.isWXAppInstalledAndSupported(this, WXAPIFactory.createWXAPI(this.getApplicationContext(), null));
        if (!isWXAppInstalledAndSupported) {
            // 1500 is the display time passed to KsyunTopSnackBar.
            KsyunTopSnackBar.make(this.getApplicationContext(), getResources().getString(R.string.wechat_client_inavailable), 1500).show();
        } else {

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(evenJumpWechat.uri));
            startActivity(intent); // 启动微信
        }
    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

}
