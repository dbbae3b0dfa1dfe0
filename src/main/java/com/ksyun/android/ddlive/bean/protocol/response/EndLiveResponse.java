/*
 * Carries the summary numbers of a finished broadcast: viewer count, charm value, live time and a
 * description. It can be built empty, from four values or from a Parcel. As a Parcelable it moves
 * between Android components with all four fields kept.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 结束直播后的弹出层展示的内容
 */
public class EndLiveResponse implements Parcelable{
    public int ViewerNum;
    public int CharmValue;
    public int LiveTime;
    public String LiveDesc;

    public EndLiveResponse() {

    }

    /**
     * The first argument, enterNum, is stored as ViewerNum. The unit of LiveTime is not fixed
     * here, so callers must agree on it.
     */
    public EndLiveResponse(int enterNum, int charmValue, int time, String liveDesc){
        ViewerNum = enterNum;
        CharmValue = charmValue;
        LiveTime = time;
        LiveDesc = liveDesc;
    }

    /**
     * Reads three ints and then one string, in the order writeToParcel writes them. Changing only
     * one of the two methods shifts every value after the change.
     */
    protected EndLiveResponse(Parcel in) {
        ViewerNum = in.readInt();
        CharmValue = in.readInt();
        LiveTime = in.readInt();
        LiveDesc = in.readString();
    }

    public static final Creator<EndLiveResponse> CREATOR = new Creator<EndLiveResponse>() {
        @Override
        public EndLiveResponse createFromParcel(Parcel in) {
            return new EndLiveResponse(in);
        }

        @Override
        public EndLiveResponse[] newArray(int size) {
            return new EndLiveResponse[size];
        }
    };

    public int getCharmValue() {
        return CharmValue;
    }

    public String getLiveDesc() {
        return LiveDesc;
    }

    public int getLiveTime() {
        return LiveTime;
    }

    public int getViewerNum() {
        return ViewerNum;
    }

    public void setCharmValue(int charmValue) {
        CharmValue = charmValue;
    }

    public void setLiveDesc(String liveDesc) {
        LiveDesc = liveDesc;
    }

    public void setLiveTime(int liveTime) {
        LiveTime = liveTime;
    }

    public void setViewerNum(int viewerNum) {
        ViewerNum = viewerNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ViewerNum);
        dest.writeInt(CharmValue);
        dest.writeInt(LiveTime);
        // writeString accepts null and readString returns null for it, so a missing LiveDesc
        // survives the round trip.
        dest.writeString(LiveDesc);
    }
}
