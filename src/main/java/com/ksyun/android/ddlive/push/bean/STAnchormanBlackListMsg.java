/*
 * Carries an integer event code and a free-text reason, exposed both as public fields and through
 * matching getters and setters.
 */
package com.ksyun.android.ddlive.push.bean;

public class STAnchormanBlackListMsg {
    public int Event;
    public String Reason;

    public int getEvent() {
        return Event;
    }

    public String getReason() {
        return Reason;
    }

    public void setEvent(int event) {
        Event = event;
    }

    public void setReason(String reason) {
        Reason = reason;
    }
}
