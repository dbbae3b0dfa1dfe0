/*
 * Fragment counterpart of BaseWebViewActivity. It reads the URL and display flags from its
 * arguments and stays registered on the EventBus from onCreate to onDestroy. A subclass calls
 * setUpWebView to configure and load a bridge web view and to create the BaseWebViewPresenter.
 * Unlike the activity, the user agent and cookies are injected inside initUserAgentAndCookies
 * right before the load. Bridge messages are handled only while the fragment is resumed and its
 * user-visible hint is set. A back message goes back in web history or finishes the host activity.
 */
package com.ksyun.android.ddlive.jsbridge.webview.view;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.ksyun.android.ddlive.base.fragment.BaseDialogFragment;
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
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.ConcatUrlParamUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWebViewFragment extends BaseDialogFragment implements BaseWebViewContract.View {

    /**
     * 打开网页原生标题默认
     */
    public boolean ifShowToolbar = true;
    /**
     * 是否显示进度条 默认true
     */
    public boolean ifShowProgressBar = true;
    public String url;
    public String externalTitle;
    public Gson gson;
    public static final String APP = "app";
    public static final String KSYUNAPP = "ksyunapp";
    public static final String SDK = "sdk";
    private BaseWebViewPresenter mBasePresenter;
    private BridgeWebView webView;
    private IJsCommonBackListener mCommonBackListener;
    private ProgressBar mProgressBar;


    /**
     * Anchor id read from the arguments. 0, the getInt default, means none was given.
     */
    private int openId = 0;
    /**
     * Cleared in onPause and onStop and set again in onResume. onEvent checks it together with
     * getUserVisibleHint.
     */
    private boolean isVisiable = true;

    private void initGson() {
        gson = new Gson();
    }

    private void initWebView(BridgeWebView webView, String url) {
        this.webView = webView;

        if (mTitleTv != null) {
            this.webView.setTitleTv(mTitleTv);
        }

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
                if (mTitleTv != null) {
                    mTitleTv.setText(view.getTitle());
                }
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
                openFileChooser(valueCallback);
            }

            // File chooser is not supported; the request is ignored
            public void openFileChooser(ValueCallback<Uri> valueCallback) {
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                openFileChooser(valueCallback);
            }

        });
        // This call injects the user agent and cookies before loading, so a subclass that
        // overrides it takes over that work.
        initUserAgentAndCookies(this.webView, url);
    }

    private void injectCookies(String url) {
        // "ksyunapp_cookie=xx-xxxxx"

        CookieSyncManager.createInstance(getActivity());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // Session cookies are dropped before the three cookies below are set for the page URL.
        cookieManager.removeSessionCookie();

        cookieManager.setCookie(url, KSYUNAPP + "_cookie=" + UserInfoManager.getCookie());
        cookieManager.setCookie(url, "version=2.2.5");
        cookieManager.setCookie(url, "isNeedUpdate=" + AppUpdateUtils.isNeedUpdate());

        CookieSyncManager.getInstance().sync();
    }

    //注入User Agent
    private void injectUserAgent(WebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        StringBuilder builder = new StringBuilder(userAgent);
        builder.append("-").append(KSYUNAPP).append("-").append(ModuleConfigHolder.isDebug() ? SDK : APP);
        webView.getSettings().setUserAgentString(builder.toString());
    }

    /**
     * Sets the user agent first, then cookies only for a non-empty URL, then loads, so the first
     * request carries both.
     */
    public void initUserAgentAndCookies(BridgeWebView webView, String url) {
        injectUserAgent(webView);
        if (!TextUtils.isEmpty(url)) {
            injectCookies(url);
        }
        webView.loadUrl(url);
    }

    /**
     * This callback and the two WeChat loading callbacks below do nothing in this fragment.
     */
    @Override
    public void showToast(String s) {

    }

    @Override
    public void showWechatPayLoading() {

    }

    @Override
    public void hideWechatPayLoading() {

    }

    protected void onBridgeMsgArrival(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        switch (eventBridgeMsg.getMsgType()) {
            case 301:
                String msgParams = eventBridgeMsg.getMsgParams();
                setTitleFromJs(msgParams);
                break;

            case 901:
                if (webView.canGoBack()) {
                    webView.goBack();
                    if (mTitleTv != null) {
                        mTitleTv.setText(webView.getTitle());
                    }
                } else {
                    // With no web history left, the back message closes the whole host activity,
                    // not only this fragment.
                    getActivity().finish();
                }
                break;

            default:
                // All other message types go to the presenter built in setUpWebView.
                mBasePresenter.handleJsBridgeMsg(eventBridgeMsg);
        }
    }

    private void setTitleFromJs(String jsonString) {
        JSTitleModel jsTitleModel = gson.fromJson(jsonString, JSTitleModel.class);
        if (mTitleTv != null) {
            mTitleTv.setText(jsTitleModel.getTitle());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            openId = bundle.getInt("AnchorOpenId");
            // If AnchorOpenId equals the current user id (for example both 7), concatUrl is called
            // without an id. Any other non-zero value is passed to concatUrl. A value of 0 also
            // builds the URL without an id.
            if (openId != 0) {
                long myOpenId = UserInfoManager.getUserInfo().getUserId();
                if (myOpenId == openId) {
                    url = ConcatUrlParamUtil.concatUrl(url);
                } else {
                    url = ConcatUrlParamUtil.concatUrl(url, openId);
                }

            } else {
                url = ConcatUrlParamUtil.concatUrl(url);
            }

            ifShowProgressBar = bundle.getBoolean("ifShowProgressBar", true);
            // Unlike the activity, the toolbar defaults to hidden when the argument is absent, and
            // the external title defaults to an empty string.
            ifShowToolbar = bundle.getBoolean("ifShowToolbar", false);
            externalTitle = bundle.getString("ifUseExternalTitle", "");
        }

    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        // Both conditions must hold, so a paused, stopped or hidden fragment drops the message.
        if (getUserVisibleHint() && isVisiable) {
            KsyLog.d("BaseWebViewFragment ----》onEvent ");
            onBridgeMsgArrival(eventBridgeMsg);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisiable = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        isVisiable = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isVisiable = false;
    }

    protected void setUpWebView(BridgeWebView webView, String url) {
        initWebView(webView, url);
        initGson();
        // The presenter gets the fragment's context and its host activity as separate arguments.
        mBasePresenter = new BaseWebViewPresenter(getContext(), getActivity(), gson, this);
    }

    public void setOnJsBackClick(IJsCommonBackListener commonBackListener) {
        mCommonBackListener = commonBackListener;
    }

    private TextView mTitleTv;

    /**
     * Must be called before setUpWebView for the web view to receive the title view.
     */
    public void setToolbarTitle(TextView titleTv) {
        mTitleTv = titleTv;
    }

    public void setProgressBar(ProgressBar progressBar) {
        mProgressBar = progressBar;
    }
}
