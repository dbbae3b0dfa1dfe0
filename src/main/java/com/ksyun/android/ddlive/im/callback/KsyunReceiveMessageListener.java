package com.ksyun.android.ddlive.im.callback;

import io.rong.imlib.RongIMClient;

/**
 * 融云消息接受回调.
 * 有融云消息可以在这里接受到.
 * */

public interface KsyunReceiveMessageListener extends RongIMClient.OnReceiveMessageListener {
}
