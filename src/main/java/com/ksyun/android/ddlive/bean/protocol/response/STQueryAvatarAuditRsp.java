/*
 * Holds an avatar audit reply as three public fields with accessors: the String FutureUrl, a
 * String Reason and the int ReviewStat.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class STQueryAvatarAuditRsp {

    /**
     * FutureUrl : http://123.jpeg.jpg
     * Reason : 啊啊啊啊啊啊啊啊啊啊
     * ReviewStat : 1
     */

    public String FutureUrl;
    public String Reason;
    /**
     * ReviewStat is an int code; nothing in this class maps its values to states.
     */
    public int ReviewStat;

    public String getFutureUrl() {
        return FutureUrl;
    }

    public void setFutureUrl(String FutureUrl) {
        this.FutureUrl = FutureUrl;
    }

    public String getReason() {
        return Reason;
    }

    public void setReason(String Reason) {
        this.Reason = Reason;
    }

    public int getReviewStat() {
        return ReviewStat;
    }

    public void setReviewStat(int ReviewStat) {
        this.ReviewStat = ReviewStat;
    }
}
