/*
 * Declares one request that sends a prepared STSendMail bean to userId, keyed by device id, with
 * the outcome reported through the callback.
 */
package com.ksyun.android.ddlive.protocol.apiInterface;

import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;

/**
 * Private mail requests.
 */
public interface ISendPrivateMailApi {
    void sendPrivateMail(String deviceId, int userId, STSendMail stSendMail, ResponseCallback callback);
}
