/*
 * Sums up a finished live session, with description, duration, viewer count and charm value, as
 * public fields with plain getters and setters.
 */
package com.ksyun.android.ddlive.bean.message;

public class STEndLiveMsg {

    public String Desc;
    /**
     * Stored as a bare int; this class applies no unit conversion to it.
     */
    public int LiveTime;
    public int ViewerNum;
    public int CharmValue;

    public int getCharmValue() {
        return CharmValue;
    }

    public String getDesc() {
        return Desc;
    }

    public int getLiveTime() {
        return LiveTime;
    }

    public int getViewerNum() {
        return ViewerNum;
    }

    public void setCharmValue(int CharmValue) {
        this.CharmValue = CharmValue;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public void setLiveTime(int LiveTime) {
        this.LiveTime = LiveTime;
    }

    public void setViewerNum(int ViewerNum) {
        this.ViewerNum = ViewerNum;
    }
}
