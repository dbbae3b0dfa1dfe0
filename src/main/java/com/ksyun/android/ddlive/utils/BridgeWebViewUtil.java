package com.ksyun.android.ddlive.utils;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebSettings;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.jsbridge.BridgeWebView;
import com.ksyun.android.ddlive.jsbridge.DefaultHandler;

/**
 * Sets up a BridgeWebView outside the web screens (the charm rank popup) the way
 * BaseWebViewActivity does: app user agent, login cookie, the default bridge handler (which posts
 * KsyunEventBus.EventBridgeMsg), then loads the page for the given user.
 */
public class BridgeWebViewUtil {

    private static final String KSYUNAPP = "ksyunapp";
    private static volatile BridgeWebViewUtil instance;

    private BridgeWebViewUtil() {
    }

    /**
     * The lock is taken only while instance is still null. instance is volatile, so another thread
     * never sees a half-built object through the unlocked first check.
     */
    public static BridgeWebViewUtil getInstance() {
        if (instance == null) {
            synchronized (BridgeWebViewUtil.class) {
                if (instance == null) {
                    instance = new BridgeWebViewUtil();
                }
            }
        }
        return instance;
    }

    /**
     * @param openId user whose page is shown; 0 or the current user's id loads the url for the
     *               current user
     */
    public void setUpWebView(BridgeWebView webView, String url, int openId) {
        if (webView == null) {
            return;
        }
        // setMixedContentMode exists only from API 21 (LOLLIPOP). It stops an https page from
        // loading http resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // transparent so the popup's own background shows through
        webView.setBackgroundColor(0);
        injectUserAgent(webView);
        webView.setDefaultHandler(new DefaultHandler());

        String pageUrl;
        // 0 and the current user's own id both go through concatUrl(url), which fills OpenId with
        // the current user's id.
        if (openId == 0 || UserInfoManager.getUserInfo().getUserId() == openId) {
            pageUrl = ConcatUrlParamUtil.concatUrl(url);
        } else {
            pageUrl = ConcatUrlParamUtil.concatUrl(url, openId);
        }
        // concatUrl returns an empty url unchanged, so nothing is loaded for it.
        if (!TextUtils.isEmpty(pageUrl)) {
            // Cookies are set before loadUrl so that the first request already carries them.
            injectCookies(pageUrl);
            webView.loadUrl(pageUrl);
        }
    }

    private void injectUserAgent(BridgeWebView webView) {
        String userAgent = webView.getSettings().getUserAgentString();
        boolean debug;
        try {
            debug = ModuleConfigHolder.isDebug();
        } catch (NullPointerException e) {
            // no configuration set by the host: counts as the app build
            debug = false;
        }
        // The suffix is appended to whatever string the view has now, e.g. "<default
        // UA>-ksyunapp-app". A second call on the same view adds it again.
        webView.getSettings().setUserAgentString(userAgent + "-" + KSYUNAPP + "-" + (debug ? "sdk" : "app"));
    }

    private void injectCookies(String url) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // The cookie is named "ksyunapp_cookie" and is set for the final page url, with its added
        // parameters.
        cookieManager.setCookie(url, KSYUNAPP + "_cookie=" + UserInfoManager.getCookie());
        cookieManager.setCookie(url, "isNeedUpdate=" + AppUpdateUtils.isNeedUpdate());
    }
}
