/*
 * Collects the values for a ReportUserStateReq through chained setters, each of which returns the
 * same builder, and passes them to the request's constructor in createReportUserStateReq. Fields
 * never set keep Java defaults, so UserState arrives as 0 rather than 1 and the strings arrive as
 * null. The builder has no setter for the play event list, so that list must be set on the built
 * object.
 */
package com.ksyun.android.ddlive.bean.protocol.request;

public class ReportUserStateReqBuilder {
    private long mClientTimestamp;
    private int mLiveEventType;
    private String mNetworkStandard;
    private int mNetworkType;
    private int mPushStreamStat;
    private String mPushStreamUrl;
    private int mRoomId;
    private int mUserState;

    /**
     * Can be called more than once; each call returns a new request built from the builder's
     * current values.
     */
    public ReportUserStateReq createReportUserStateReq() {
        return new ReportUserStateReq(mUserState, mRoomId, mPushStreamStat,
                mNetworkType, mNetworkStandard,
                mLiveEventType, mPushStreamUrl,
                mClientTimestamp);
    }

    public ReportUserStateReqBuilder setClientTimestamp(long clientTimestamp) {
        mClientTimestamp = clientTimestamp;
        return this;
    }

    public ReportUserStateReqBuilder setLiveEventType(int liveEventType) {
        mLiveEventType = liveEventType;
        return this;
    }

    public ReportUserStateReqBuilder setNetworkStandard(String networkStandard) {
        mNetworkStandard = networkStandard;
        return this;
    }

    public ReportUserStateReqBuilder setNetworkType(int networkType) {
        mNetworkType = networkType;
        return this;
    }

    public ReportUserStateReqBuilder setPushStreamStat(int pushStreamStat) {
        mPushStreamStat = pushStreamStat;
        return this;
    }

    public ReportUserStateReqBuilder setPushStreamUrl(String pushStreamUrl) {
        mPushStreamUrl = pushStreamUrl;
        return this;
    }

    public ReportUserStateReqBuilder setRoomId(int roomId) {
        mRoomId = roomId;
        return this;
    }

    public ReportUserStateReqBuilder setUserState(int userState) {
        mUserState = userState;
        return this;
    }
}
