/*
 * Wraps a single live id in a private field that is reachable only through its accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STDelMyVodReq {
    private int LiveId;

    public STDelMyVodReq(int liveId) {
        LiveId = liveId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }
}
