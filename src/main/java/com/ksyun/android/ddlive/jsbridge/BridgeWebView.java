package com.ksyun.android.ddlive.jsbridge;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * WebView joined to the page script WebViewJavascriptBridge.js (injected by BridgeWebViewClient on
 * every page finish). Messages from the page go to the default handler; answers are sent back as
 * messages carrying the request's callback id.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    /**
     * Title view filled with the page title when a page finishes.
     */
    public TextView textView;

    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private BridgeHandler defaultHandler;
    private WebViewLoadListener loadListener;
    // Messages sent before the first page finished; BridgeWebViewClient dispatches and clears it
    private List<Message> startupMessage = new ArrayList<>();
    /**
     * Counts up on each send that wants an answer; it goes into the callback id.
     */
    private long uniqueId = 0;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void setTitleTv(TextView textView) {
        this.textView = textView;
    }

    public void setDefaultHandler(BridgeHandler handler) {
        this.defaultHandler = handler;
    }

    public WebViewLoadListener getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(WebViewLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public List<Message> getStartupMessage() {
        return startupMessage;
    }

    public void setStartupMessage(List<Message> startupMessage) {
        this.startupMessage = startupMessage;
    }

    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        Message m = new Message();
        m.setData(data);
        if (responseCallback != null) {
            // The third send with a callback gets "JAVA_CB_3_" followed by the current time in
            // milliseconds.
            String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
            responseCallbacks.put(callbackId, responseCallback);
            m.setCallbackId(callbackId);
        }
        queueMessage(m);
    }

    private void queueMessage(Message m) {
        // startupMessage is null once BridgeWebViewClient has dispatched it. Until then messages
        // are held, so they reach the page only after the page script is in place.
        if (startupMessage != null) {
            startupMessage.add(m);
        } else {
            dispatchMessage(m);
        }
    }

    /**
     * Hands one message to the page script.
     */
    public void dispatchMessage(Message m) {
        // The JSON goes into a single-quoted JS string; '%' is written as \x25 because javascript:
        // urls are percent-decoded before they run.
        String json = m.toJson()
                .replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("%", "\\x25")
                .replace("\u2028", "\\u2028")
                .replace("\u2029", "\\u2029");
        // The escaped JSON fills the single-quoted '%s' of the script call.
        final String command = String.format(BridgeUtil.JS_HANDLE_MESSAGE_FROM_JAVA, json);
        // WebView calls must run on the main thread; other threads post the call to the view.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            loadUrl(command);
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    loadUrl(command);
                }
            });
        }
    }

    /**
     * Called for "yy://return/{function}/{data}": gives the data to the callback waiting for that
     * function.
     */
    public void handlerReturnData(String url) {
        String functionName = BridgeUtil.getFunctionFromReturnUrl(url);
        // Return callbacks are keyed by function name and removed on use, so a second return for
        // the same name finds none.
        CallBackFunction f = responseCallbacks.remove(functionName);
        if (f != null) {
            f.onCallBack(BridgeUtil.getDataFromReturnUrl(url));
        }
    }

    /**
     * Called when the page signals queued messages: fetches the queue and handles each message.
     */
    public void flushMessageQueue() {
        // Off the main thread the request is dropped, not posted.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }
        // A second fetch before the first returns replaces the waiting callback, because both use
        // the key "_fetchQueue".
        loadUrl(BridgeUtil.JS_FETCH_QUEUE_FROM_JAVA, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                for (Message m : Message.toArrayList(data)) {
                    handleMessage(m);
                }
            }
        });
    }

    private void handleMessage(Message m) {
        String responseId = m.getResponseId();
        // A responseId marks the page's answer to an earlier send.
        if (!TextUtils.isEmpty(responseId)) {
            // the page answers an earlier send
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(m.getResponseData());
            }
            return;
        }
        final String callbackId = m.getCallbackId();
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                // Without a callback id the page wants no answer, and the data is dropped.
                if (!TextUtils.isEmpty(callbackId)) {
                    Message response = new Message();
                    response.setResponseId(callbackId);
                    response.setResponseData(data);
                    // Answers are queued like sends, so they are held while the startup list still
                    // exists.
                    queueMessage(response);
                }
            }
        };
        // Without a default handler the message is dropped and no answer is sent.
        if (defaultHandler != null) {
            defaultHandler.handler(m.getData(), responseFunction);
        }
    }

    private void loadUrl(String jsUrl, CallBackFunction returnCallback) {
        responseCallbacks.put(BridgeUtil.parseFunctionName(jsUrl), returnCallback);
        loadUrl(jsUrl);
    }
}
