/*
 * Wraps one PushInfo as the payload that PushApi passes when binding a device for push.
 */
package com.ksyun.android.ddlive.push.http;

import com.ksyun.android.ddlive.push.bean.PushInfo;

public class BindPushReq {
    public PushInfo PushInfo;

    public BindPushReq(PushInfo pushInfo) {
        this.PushInfo = pushInfo;
    }
}
