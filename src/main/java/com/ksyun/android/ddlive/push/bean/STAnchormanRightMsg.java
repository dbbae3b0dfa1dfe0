/*
 * Has the same shape as STAnchormanBlackListMsg, an event code plus a reason string, but is kept
 * as a separate type.
 */
package com.ksyun.android.ddlive.push.bean;

public class STAnchormanRightMsg {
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
