/*
 * Sends a private mail by handing the STSendMail bean the caller built straight to
 * exeRequestWithCookie on the mail path.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.bean.message.STSendMail;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ISendPrivateMailApi;

/**
 * @file SendPrivateMailApi.java
 * @brief 私信相关接口层
 */

public class SendPrivateMailApi extends BaseModelApi implements ISendPrivateMailApi {
    @Override
    public void sendPrivateMail(String deviceId, int userId, STSendMail stSendMail, ResponseCallback callback) {
        // deviceId fills the session slot, and the mail bean goes out as the caller built it, with
        // no check made here.
        exeRequestWithCookie("/message/sendmail", deviceId, stSendMail, callback);
    }
}
