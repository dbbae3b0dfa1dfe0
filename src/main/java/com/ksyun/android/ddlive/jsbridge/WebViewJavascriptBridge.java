/*
 * Sends string data to JS, with an optional callback for the reply.
 */
package com.ksyun.android.ddlive.jsbridge;

public interface WebViewJavascriptBridge {

    void send(String data);
    void send(String data, CallBackFunction responseCallback);

}
