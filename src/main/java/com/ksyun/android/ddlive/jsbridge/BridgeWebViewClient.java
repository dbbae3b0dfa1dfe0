package com.ksyun.android.ddlive.jsbridge;

import android.graphics.Bitmap;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.log.LogUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;

public class BridgeWebViewClient extends WebViewClient{

    private final static String TAG = "BridgeWebViewClient";

    private static final int LOAD_START  = 1;
    private static final int LOAD_FINISH = 2;

    private BridgeWebView webView;
    /**
     * Starts true and is set to false only in onReceivedError; nothing in this class sets it back,
     * so after one error every later history update clears the history.
     */
    private boolean isNeedHistory = true;//加载出错后不再保留历史记录的标志位
    /**
     * Set in onPageStarted and subtracted in onPageFinished to log the load time in milliseconds.
     */
    private long currenttime;
    /**
     * Set by the last onReceivedError and read by the tap listener to retry that URL.
     */
    private String failingUrl;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Does nothing when no listener is set; type values other than the two constants are ignored.
     */
    private void setLoadingShowOrHide(int type){
        if(webView.getLoadListener() != null) {
            switch (type){
                case LOAD_START:
                    webView.getLoadListener().onLoadStart();
                    break;
                case LOAD_FINISH:
                    webView.getLoadListener().onLoadFinish();
                    break;
            }
        }
    }
    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        Log.d("qpr:IsNeedHis",isNeedHistory+"");
        // Wipes the back stack on every history update so that back navigation cannot lead to the
        // error page or the failed URL.
        if(!isNeedHistory){
            webView.clearHistory();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // The title view is optional; when present it shows the finished page's title.
        if (webView.textView != null) {
            webView.textView.setText(view.getTitle());
        }


        String javascript = "WebViewJavascriptBridge.js";
        if (javascript != null) {
            // Injection happens on every finished page, because loading a new page discards the JS
            // context and the bridge script with it.
            BridgeUtil.webViewLoadLocalJs(view, javascript);
        }

        //分发启动时缓存的消息
        if(webView.getStartupMessage() != null){
            for(Message m : webView.getStartupMessage()){
                webView.dispatchMessage(m);
            }
            webView.setStartupMessage(null);
        }

        //debug
        String cookies = CookieManager.getInstance().getCookie(url);
        Log.e("ef","Cookies present = " + (cookies != null));
        long futureTime = System.currentTimeMillis();
        Log.e("ef","web load cost = " + (futureTime-currenttime));
        //onpageFinished,跳转功能开启
        LogUtil.d(TAG+":onPageFinished:", url);
        // The listener hears of the finish only after the script is injected and queued messages
        // are sent.
        setLoadingShowOrHide(LOAD_FINISH);
    }


    //debug
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        currenttime = System.currentTimeMillis();
        //开始加载，跳转功能关闭
        LogUtil.d(TAG+":onPageStarted:", url);
        setLoadingShowOrHide(LOAD_START);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Loading is stopped first so the failing load does not compete with the error page.
        webView.stopLoading();

        //当出现网络问题时，加载错误页，点击后重新加载失败的url
        KsyunGestureListener ksyunGestureListener = new KsyunGestureListener();
        final GestureDetector  gestureDetector = new GestureDetector(ksyunGestureListener);
        this.failingUrl = failingUrl;
        webView.loadUrl("file:///android_asset/load_error.html");
        isNeedHistory = false;

        // Returning true consumes every touch, so the error page itself gets no touch events and
        // only the gesture detector sees them.
        webView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return true;
            }
        });
    }


    private class KsyunGestureListener implements GestureDetector.OnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("qpr:onClick",failingUrl);
            webView.loadUrl(failingUrl);
            // Removing the listener hands touches back to the reloaded page.
            webView.setOnTouchListener(null);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return false;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            // Prefixes are matched on the decoded URL; if decoding throws, the encoded URL is
            // checked unchanged.
            url = URLDecoder.decode(url,"UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //重定向的url为微信支付连接时，跳转微信支付功能
        if(url.startsWith("weixin://")){
            // Returning true keeps the WebView from trying to open the weixin scheme itself.
            EventBus.getDefault().post(new KsyunEventBus.EventJumpWechat(url));
            return true;
        }else if (url.startsWith("yy://return/")) {
            webView.handlerReturnData(url);
            return true;
        } else if (url.startsWith("yy://")) {
            webView.flushMessageQueue();
            return true;
        }
        // URLs without a bridge or payment prefix keep the default WebView handling.
        return super.shouldOverrideUrlLoading(view, url);
    }



}
