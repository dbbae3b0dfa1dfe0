/*
 * Callback pair for network calls: onSuccess receives the parsed JSON object, and onFailure
 * receives an HttpResponse holding the status and body.
 */
package com.ksyun.android.ddlive.net.callback;

import com.ksyun.android.ddlive.net.error.HttpResponse;

import org.json.JSONObject;

public abstract class ResponseCallback {
    /**
     * 成功回调
     *
     * @param  returnJson 返回的json对象
     */
    public abstract void onSuccess(JSONObject returnJson);

    /**
     * 失败回调
     */
    public abstract void onFailure(HttpResponse httpResponse);
}
