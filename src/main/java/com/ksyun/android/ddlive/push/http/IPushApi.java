package com.ksyun.android.ddlive.push.http;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Push binding for the server.
 */
public interface IPushApi {
    /**
     * bind push tool id ,eg :baidu channel id, jPush registraion id
     */
    void doBindPushAction(String token, int iVender, int iPlatform, String strBaiduChannelId, String jPushRegistId, ResponseCallback callback);
}
