/*
 * Displays a web page whose address, title, toolbar flag and optional overlay picture come from
 * query parameters of the launching intent's data URI. onCreate only parses those parameters, so
 * the view setup must be called in order. initViews binds webView and progressBar, initToolbar
 * applies showToolbar and title, and loadIfNetworkAvailable then configures the WebView and loads
 * the page. The back key steps back through the WebView history before it closes the activity.
 */
package com.ksyun.android.ddlive.base.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConcatUrlParamUtil;
import com.ksyun.android.ddlive.utils.Utils;

public class ShowHtmlActivity extends BaseActivity {


    public WebView webView;
    public ProgressBar progressBar;
    public String title;
    private CookieManager cookieManager;
    private SimpleDraweeView adImage;

    /**
     * Holds the result of ConcatUrlParamUtil.concatUrl applied to the raw url parameter; it stays
     * null when the intent has no data URI.
     */
    private String url;
    private String pictureUrl;
    /**
     * Defaults to false, so the toolbar is hidden unless the URI has isShowToolbar with a value
     * other than false or 0.
     */
    private boolean showToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // When the intent has no data URI, url, title and pictureUrl all stay null and showToolbar
        // stays false.
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {
            showToolbar = uri.getBooleanQueryParameter("isShowToolbar", false);
            title = uri.getQueryParameter("title");
            url = uri.getQueryParameter("url");
            KsyLog.d("ShowHtmlActivity 11 url = " + url);
            url = ConcatUrlParamUtil.concatUrl(url);
            KsyLog.d("ShowHtmlActivity 22 url = " + url);
            pictureUrl = uri.getQueryParameter("picture_url");
            cookieManager = CookieManager.getInstance();
        }
    }



    /**
     * Runs before loadUrl so that the first request already carries a version cookie whose value
     * comes from Utils.getVersion.
     */
    private void syncCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Cookies left over from earlier sessions are cleared first, so only persistent cookies
        // and the new version cookie remain.
        cookieManager.removeSessionCookie();
        // 为url设置版本号cookie
        cookieManager.setCookie(url, "version=" + Utils.getVersion(this));
    }

    /**
     * Requires initViews to have run, because webView and progressBar are used directly. Turns on
     * JavaScript, default caching, app cache and DOM storage, sets the cookie, starts the load,
     * then attaches the progress, navigation and download handlers.
     */
    private void loadWebPage() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        syncCookies(url);
        webView.loadUrl(url);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100. The bar stays visible for any value below 100, for
                // example 40, and hides only at exactly 100.
                if (newProgress != 100) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            // Every link the page navigates to is loaded inside this same WebView; returning true
            // tells the WebView the navigation was handled here.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setDownloadListener(
                new DownloadListener() {
                    @Override
                    public void onDownloadStart(String url, String userAgent,
                                                String contentDisposition, String mimetype,
                                                long contentLength) {
                        // The WebView does not save downloads itself; the file URL is handed to
                        // whichever app handles ACTION_VIEW for it.
                        Uri uri = Uri.parse(url);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                    }
                }
        );

        // The overlay picture only appears when picture_url was given. Tapping it hides that view
        // for the rest of the visit.
        if (!TextUtils.isEmpty(pictureUrl)) {
            adImage = (SimpleDraweeView) findViewById(R.id.ad_image);
            adImage.setVisibility(View.VISIBLE);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
            DraweeImageLoader.loadImage(adImage, pictureUrl);
        }
    }

    /**
     * The back button finishes the activity. The title text is set only when the URI carried a
     * title parameter.
     */
    public void initToolbar() {
        Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backButton = (ImageButton) this.findViewById(R.id.ib_back_btn);
        TextView titleView = (TextView) this.findViewById(R.id.tv_title);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The toolbar is still installed as the action bar even when it is hidden here.
        if (!showToolbar) {
            toolbar.setVisibility(View.GONE);
        }

        if (title != null) {
            titleView.setText(title);
        }
    }

    public void initViews() {
        webView = (WebView) this.findViewById(R.id.webView);
        progressBar = (ProgressBar) this.findViewById(R.id.web_progressbar);
    }

    /**
     * Without a network, nothing is loaded: a top snack bar on the application context is shown
     * for 3500 ms instead, and nothing in this class tries again later.
     */
    public void loadIfNetworkAvailable() {
        if (Utils.isNetworkAvailable(getApplicationContext())) {
            loadWebPage();
        } else {
            KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getString(R.string.app_not_have_network), 3500).show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history; only when there is no earlier page does the
        // default handling close the activity. initViews must have run, since webView is
        // dereferenced here.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
