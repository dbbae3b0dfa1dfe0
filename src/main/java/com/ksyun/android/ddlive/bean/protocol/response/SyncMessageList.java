/*
 * Holds one synced message: an int type, a No value kept as a long, a list of SyncMessageContent
 * items and an int time. Fields are public with plain accessors. The list is stored and returned
 * by reference, with no copy, and is null until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

import java.util.ArrayList;

/**
 * 同步消息列表
 *
 */

public class SyncMessageList {

    public int MessageType;

    public long No;

    public ArrayList<SyncMessageContent> RuleList;

    public int Time;

    public int getMessageType() {
        return MessageType;
    }

    public long getNo() {
        return No;
    }

    public ArrayList<SyncMessageContent> getRuleList() {
        return RuleList;
    }

    public int getTime() {
        return Time;
    }

    public void setMessageType(int messageType) {
        MessageType = messageType;
    }

    public void setNo(long no) {
        No = no;
    }

    public void setRuleList(ArrayList<SyncMessageContent> ruleList) {
        RuleList = ruleList;
    }

    public void setTime(int time) {
        Time = time;
    }
}
