/*
 * Holds one chat message for display: sender name, avatar URL, send time as text, content, an int
 * type and a send state. The fields are private and are reached only through getters and setters,
 * and the empty constructor leaves all of them null or 0. toString prints the four text fields and
 * leaves out type and sendState.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 封装聊天消息信息类
 */
public class ChatMessageInfo {
    private String userName; //发消息的人
    private String headImageUrl; //头像地址
    private String date;//消息发送时间
    private String chatContent; //聊天内容
    /**
     * No values for type are defined here, so callers decide what each int means.
     */
    private int type;
    /**
     * Stays null until setSendState is called. The enum below lists the three allowed states.
     */
    private SendState sendState;

    public ChatMessageInfo() {
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getDate() {
        return date;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public SendState getSendState() {
        return sendState;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public void setSendState(SendState sendState) {
        this.sendState = sendState;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        return "ChatMessageInfo{" +
                "userName='" + userName + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", date='" + date + '\'' +
                ", chatContent='" + chatContent + '\'' +
                '}';
    }

    /**
     * 发消息状态
     */
    public enum SendState{
        SENDING,//发送中
        COMPLETED,//结束
        SENDERROR //发送错误
    }
}
