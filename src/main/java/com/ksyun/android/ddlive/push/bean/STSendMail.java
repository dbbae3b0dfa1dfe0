/*
 * Pairs a mail message with a long client message id. The mail object is stored by reference, so
 * later changes to it show through this wrapper.
 */
package com.ksyun.android.ddlive.push.bean;

public class STSendMail {

    public long ClientMsgId;
    public STMailMsg MailMsg;

    public long getClientMsgId() {
        return ClientMsgId;
    }

    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setClientMsgId(long clientMsgId) {
        ClientMsgId = clientMsgId;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        MailMsg = mailMsg;
    }
}
