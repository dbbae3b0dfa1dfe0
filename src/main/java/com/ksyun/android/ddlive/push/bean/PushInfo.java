/*
 * Bundles a push vendor code, a platform code and both id wrappers, which PushApi sends to bind a
 * device for push.
 */
package com.ksyun.android.ddlive.push.bean;

public class PushInfo {
    // PushVender
    public int Vender;
    // PushPlatform
    public int Platform;
    public BaiduPushIdInfo BaiduPushIdInfo;
    public JPushIdInfo JPushIdInfo;

    /**
     * Both id objects are stored as given. PushApi always passes both, whichever vendor code is
     * chosen.
     */
    public PushInfo(int vender, int platform, BaiduPushIdInfo baiduPushIdInfo, JPushIdInfo jPushIdInfo) {
        Vender = vender;
        Platform = platform;
        this.BaiduPushIdInfo = baiduPushIdInfo;
        this.JPushIdInfo = jPushIdInfo;
    }
}
