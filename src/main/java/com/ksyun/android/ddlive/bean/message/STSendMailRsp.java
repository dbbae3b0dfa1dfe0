/*
 * Holds the server's reply to a sent private message: the client-side message number it answers,
 * the send timestamp and a hint text. The only constructor needs all three values, and the setters
 * can replace them later.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * send mail rsp
 */
public class STSendMailRsp {

    /**
     *  服务端响应发送私信
     * */
    public int ClientMsgId ;// uint32, 私信客户端编码
    public long SendTimestamp;// uint64, 私信发送时间戳
    public String Hint;// string, 私信发送结果提示语 成功：私信发送成功 失败：私信发送失败，请重新发送

    /**
     * The sendTime argument is stored in SendTimestamp, whose name differs from the parameter's.
     */
    public STSendMailRsp(int clientMsgId,long sendTime,String hint){
        this.ClientMsgId = clientMsgId;
        this.SendTimestamp = sendTime;
        this.Hint = hint;
    }

    public int getClientMsgId() {
        return ClientMsgId;
    }

    public String getHint() {
        return Hint;
    }

    public long getSendTimestamp() {
        return SendTimestamp;
    }

    public void setClientMsgId(int clientMsgId) {
        ClientMsgId = clientMsgId;
    }

    public void setHint(String hint) {
        Hint = hint;
    }

    public void setSendTimestamp(long sendTimestamp) {
        SendTimestamp = sendTimestamp;
    }
}
