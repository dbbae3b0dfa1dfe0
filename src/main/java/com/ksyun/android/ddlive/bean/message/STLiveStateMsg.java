/*
 * Holds a push-stream state code and a live event code, both ints that read 0 until set.
 */
package com.ksyun.android.ddlive.bean.message;

public class STLiveStateMsg {


    /**
     * The explicit 0 matches Java's default for int, so an unset field reads 0 either way.
     */
    public int PushStreamStatType = 0;
    public int LiveEventType = 0;

    public int getLiveEventType() {
        return LiveEventType;
    }

    public int getPushStreamStatType() {
        return PushStreamStatType;
    }

    public void setLiveEventType(int LiveEventType) {
        this.LiveEventType = LiveEventType;
    }

    public void setPushStreamStatType(int PushStreamStatType) {
        this.PushStreamStatType = PushStreamStatType;
    }
}
