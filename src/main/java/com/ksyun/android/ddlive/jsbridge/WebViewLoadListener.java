/*
 * Called by BridgeWebViewClient when each page starts and finishes loading.
 */
package com.ksyun.android.ddlive.jsbridge;

//WebView加载监听,通知跳转功能开启/关闭
public interface WebViewLoadListener {

    void onLoadStart();
    void onLoadFinish();
}
