/*
 * Wraps one live id, set by the constructor and exposed both publicly and through accessors.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class STBeginVodReq {
    public int LiveId;
    public STBeginVodReq(int liveId){
        LiveId = liveId;
    }

    public int getLiveId() {
        return LiveId;
    }

    public void setLiveId(int liveId) {
        LiveId = liveId;
    }
}
