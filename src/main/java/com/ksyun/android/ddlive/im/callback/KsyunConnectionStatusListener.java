package com.ksyun.android.ddlive.im.callback;

import io.rong.imlib.RongIMClient;

/**
 * 融云连接状态回调.
 * 通过此回调了解到融云连接状态.
 */

public interface KsyunConnectionStatusListener extends RongIMClient.ConnectionStatusListener {
}
