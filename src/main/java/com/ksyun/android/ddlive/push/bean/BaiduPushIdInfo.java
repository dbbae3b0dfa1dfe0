/*
 * Wraps a single channel id string so that PushInfo can carry it as its own object.
 */
package com.ksyun.android.ddlive.push.bean;

public class BaiduPushIdInfo {
    public String ChannelId;

    public BaiduPushIdInfo(String channelId) {
        ChannelId = channelId;
    }
}
