/*
 * Wraps one registration id string. It is set at construction and can later be read or replaced
 * through its accessors.
 */
package com.ksyun.android.ddlive.push.bean;

public class JPushIdInfo {
    public String RegId;

    public JPushIdInfo(String regId) {
        RegId = regId;
    }

    public String getRegId() {
        return RegId;
    }

    public void setRegId(String regId) {
        RegId = regId;
    }
}
