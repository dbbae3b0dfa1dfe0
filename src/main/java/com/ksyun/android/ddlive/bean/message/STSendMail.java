/*
 * Wraps one outgoing private message body. The no-argument constructor leaves MailMsg null until
 * setMailMsg is called.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * send mail
 */
public class STSendMail {

    /**
     *  发送私信
     * */
    public STMailMsg MailMsg;// struct, 私信消息内容
    public STSendMail(){

    }

    public STSendMail(STMailMsg mailMsg){
        this.MailMsg=mailMsg;
    }

    public STMailMsg getMailMsg() {
        return MailMsg;
    }

    public void setMailMsg(STMailMsg mailMsg) {
        MailMsg = mailMsg;
    }
}
