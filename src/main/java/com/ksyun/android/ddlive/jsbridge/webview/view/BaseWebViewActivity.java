/*
 * Base activity for bridge web pages. onCreate turns the intent data URI into the page URL, the
 * display flags and an optional external title. A subclass then registers its title view and
 * progress bar and calls setUpWebView. That call configures the web view (user agent, cookies,
 * mixed content, default handler, chrome client), loads the URL, creates the Gson instance and
 * builds the BaseWebViewPresenter. Bridge messages arrive on the main thread through the event bus
 * and are handled only while the activity is in the foreground. They are either processed here
 * (title, back) or passed to the presenter, and back messages follow the same go-back-or-finish
 * rule as the back key.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.DefaultHandler;
import com.ksyun.android.ddlive.jsbridge.webview.contract.BaseWebViewContract;
import com.ksyun.android.ddlive.jsbridge.webview.model.JSTitleModel;
import com.ksyun.android.ddlive.jsbridge.webview.presenter.BaseWebViewPresenter;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.sdk.listener.IJsCommonBackListener;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.ConcatUrlParamUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/*处理BridgeWebView事件*/
public abstract class BaseWebViewActivity extends BaseEventActivity implements BaseWebViewContract.View {

    /**
     * 打开网页原生标题默认
     */
    public boolean ifShowToolbar = true;
    /**
     * 是否显示进度条 默认true
     */
    public boolean ifShowProgressBar = true;
    /**
     * Page URL built in onCreate from the intent data. It stays null when the intent has no data.
     */
    public String url;
    /**
     * Value of the ifUseExternalTitle query parameter. Subclasses show it in place of page titles
     * when it is non-empty.
     */
    public String externalTitle;
    /**
     * Created in setUpWebView and used to parse the title JSON carried by bridge messages.
     */
    public Gson gson;
    public static final String APP = "app";
    public static final String KSYUNAPP = "ksyunapp";
    public static final String SDK = "sdk";
    private BaseWebViewPresenter mBasePresenter;
    private BridgeWebView webView;
    private IJsCommonBackListener mCommonBackListener;
    private ProgressBar mProgressBar;
    /**
     * Set through setProgressDialog. The show and hide methods do nothing while it is null.
     */
    private ProgressDialog progressDialog;//微信充值的加载dialog


    private void initGson() {
        gson = new Gson();
    }

    /**
     * Cookies are written to the cookie manager before the load at the end of this method, so the
     * first request already carries them.
     */
    private void initWebView(BridgeWebView webView, String url) {
        this.webView = webView;

        injectUserAgent(this.webView);

        if (!TextUtils.isEmpty(url)) {
            injectCookies(url);
        }
        // Only a title view registered before this call is linked to the web view.
        if (mTitleTv != null) {
            this.webView.setTitleTv(mTitleTv);
        }

        // From Lollipop on, pages loaded over HTTPS may not pull in HTTP resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            this.webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        this.webView.setDefaultHandler(new DefaultHandler());
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (mProgressBar != null) {
                    mProgressBar.setProgress(newProgress);
                    // The bar stays visible for any progress below 100, for example at 40, and is
                    // hidden once loading reports 100.
                    if (newProgress != 100) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    } else {
                        mProgressBar.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Shows view.getTitle() rather than the title argument.
                if (mTitleTv != null) {

                    KsyLog.d("view.getTitle() = " + view.getTitle());
                    mTitleTv.setText(view.getTitle());
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

            // File chooser is not supported; the request is ignored
            private void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

        });
        initUserAgentAndCookies(this.webView, url);
    }

    @Override
    public void showToast(String msg) {
        KsyunTopSnackBar.make(getApplicationContext(), msg, 1500).show();
    }

    @Override
    public void showWechatPayLoading() {
        if (progressDialog != null) {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
    }

    @Override
    public void hideWechatPayLoading() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }


    private void injectCookies(String url) {
        // "ksyunapp_cookie=xx-xxxxx"

        CookieSyncManager.createInstance(getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped first, so the page sees only persistent cookies plus the
        // three set below.
        cookieManager.removeSessionCookie();

        // Sets a cookie named ksyunapp_cookie, holding the stored user cookie, for the page URL.
        cookieManager.setCookie(url, KSYUNAPP + "_cookie=" + UserInfoManager.getCookie());
        cookieManager.setCookie(url, "version=2.2.5");
        cookieManager.setCookie(url, "isNeedUpdate=" + AppUpdateUtils.isNeedUpdate());

        // Flushes the cookie changes before the web view loads the URL.
        CookieSyncManager.getInstance().sync();
    }

    //注入User Agent
    private void injectUserAgent(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuilder builder = new StringBuilder(userAgent);
        // The suffix is "-ksyunapp-sdk" when ModuleConfigHolder reports debug and "-ksyunapp-app"
        // otherwise. It is appended to the web view's current agent string.
        builder.append("-").append(KSYUNAPP).append("-").append(ModuleConfigHolder.isDebug() ? SDK : APP);
        webView.getSettings().setUserAgentString(builder.toString());
    }

    /**
     * Only loads the URL, because initWebView has already injected the user agent and cookies.
     */
    public void initUserAgentAndCookies(BridgeWebView webView, String url) {
        webView.loadUrl(url);
    }

    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        switch (eventBridgeMsg.getMsgType()) {
            // Type 301 carries JSON with a title, which is shown in the registered title view.
            case 301:
                String msgParams = eventBridgeMsg.getMsgParams();
                setTitleFromJs(msgParams);
                break;

            // Type 901 mirrors the back key: it goes back one page and refreshes the title, or
            // finishes the activity when there is no history.
            case 901:
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (mTitleTv != null) {
                        mTitleTv.setText(webView.getTitle());
                    }
                } else {
                    finish();
                }
                break;

            default:
                // Every other type goes to the presenter, which exists only after setUpWebView.
                mBasePresenter.handleJsBridgeMsg(eventBridgeMsg);
        }
    }

    public void setProgressDialog(ProgressDialog progressDialog) {
        this.progressDialog = progressDialog;
    }
    private void setTitleFromJs(String jsonString) {
        KsyLog.d("json = " + jsonString);
        // Parses the JSON into JSTitleModel with the gson instance that setUpWebView creates.
        JSTitleModel jsTitleModel = gson.fromJson(jsonString, JSTitleModel.class);
        KsyLog.d("jsTitleModel.getTitle = " + jsTitleModel.getTitle());
        if (mTitleTv != null) {
            mTitleTv.setText(jsTitleModel.getTitle());
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = getIntent().getData();
        KsyLog.d("uri = " + uri);
        if (uri != null && !TextUtils.isEmpty(uri.toString())) {

            // A URI ending in contributionlist is built by concatUrlForCharDay. All other URIs
            // start from their url query parameter.
            if (uri.toString().endsWith("contributionlist")) {
                url = ConcatUrlParamUtil.concatUrlForCharDay(uri);
            } else {
                url = uri.getQueryParameter("url");

                // If OpenId equals the current user id (for example both 42), concatUrl is called
                // without an id. A different OpenId is parsed as an int and passed to concatUrl.
                String openId = uri.getQueryParameter("OpenId");
                if (!TextUtils.isEmpty(openId)) {
                    long myOpenId = UserInfoManager.getUserInfo().getUserId();
                    if (String.valueOf(myOpenId).equals(openId)) {
                        url = ConcatUrlParamUtil.concatUrl(url);
                    } else {
                        url = ConcatUrlParamUtil.concatUrl(url, Integer.parseInt(openId));
                    }
                } else {
                    url = ConcatUrlParamUtil.concatUrl(url);
                }
            }
            KsyLog.d("BaseWebViewActivity url = " + url);

            // Both flags default to true when the parameter is missing.
            ifShowProgressBar = uri.getBooleanQueryParameter("ifShowProgressBar", true);
            ifShowToolbar = uri.getBooleanQueryParameter("ifShowToolbar", true);
            externalTitle = uri.getQueryParameter("ifUseExternalTitle");
            KsyLog.d("BaseWebViewActivity externalTitle = " + externalTitle);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        // Messages that arrive while the activity is not in the foreground are dropped and never
        // reach the handler.
        if (isForeground) {
            KsyLog.d("BaseWebViewActivity ----》onEvent ");
            onBridgeMsgArrival(eventBridgeMsg);
        }
    }

    protected void setUpWebView(BridgeWebView webView, String url) {

        initWebView(webView, url);
        initGson();

        mBasePresenter = new BaseWebViewPresenter(getApplicationContext(), this, gson, this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;

        // Both back branches report the key as handled. Other keys fall through to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            returnValue = true;
            webView.goBack();
            if (mTitleTv != null) {
                mTitleTv.setText(webView.getTitle());
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            returnValue = true;
        } else {
            returnValue = super.onKeyDown(keyCode, event);
        }

        return returnValue;
    }


    public void setOnJsBackClick(IJsCommonBackListener commonBackListener) {
        mCommonBackListener = commonBackListener;
    }


    private TextView mTitleTv;

    /**
     * Must be called before setUpWebView for the web view to receive the title view. The chrome
     * client callbacks read this field at each event.
     */
    public void setToolbarTitle(TextView titleTv) {
        mTitleTv = titleTv;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }

}
