/*
 * Holds a message type, a No value and a time for one message. Unlike
 * STSyncMessageRsp.MsgListBean, No is an int here and Time is a String.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 通知/活动消息
 *
 */

public class STSyncMessage {

    public int MessageType;
    public int No;
    public String Time;

    public int getMessageType() {
        return MessageType;
    }

    public int getNo() {
        return No;
    }

    public String getTime() {
        return Time;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public void setNo(int no) {
        No = no;
    }

    public void setTime(String time) {
        Time = time;
    }
}
