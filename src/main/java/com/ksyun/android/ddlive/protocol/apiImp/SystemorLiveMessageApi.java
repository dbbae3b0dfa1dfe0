/*
 * Provides the system-message and live-message list queries; each takes a business id, an offset
 * id, a limit and a callback, and unlike the other API classes takes no session argument.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.protocol.apiInterface.ISystemorLiveMessageAPi;

/**
 * @file SystemorLiveMessageApi.java
 * @brief  系统或直播消息数据接口层
 */

public class SystemorLiveMessageApi extends BaseModelApi implements ISystemorLiveMessageAPi {

    @Override
    public void doQuerySystemMessageListAction(int businessId, int offsetId, int limit, ResponseCallback callback) {

    }

    @Override
    public void doQueryLiveMessageListAction(int businessId, int offsetId, int limit, ResponseCallback callback) {

    }
}
