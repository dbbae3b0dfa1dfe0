/*
 * Pairs one mail message with an OtherInfo profile so both can be passed as a single object. The
 * constructor sets both references as given, without null checks, and the setters may replace
 * either one later.
 */
package com.ksyun.android.ddlive.bean.business;

import com.ksyun.android.ddlive.bean.message.STMailMsg;

public class PrivateMsgInfo {

    public STMailMsg MailMsg;
    public OtherInfo otherInfo;

    public PrivateMsgInfo(STMailMsg mailMsg, OtherInfo otherInfo) {
        MailMsg = mailMsg;
        this.otherInfo = otherInfo;
    }

    public OtherInfo getOtherInfo() {
        return otherInfo;
    }

    public void setOtherInfo(OtherInfo otherInfo) {
        this.otherInfo = otherInfo;
    }

    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        MailMsg = mailMsg;
    }
}
