/*
 * Holds one message-list row with plain accessors: a url, a user name, a description, a message
 * count and a date string.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class MessageListResponse {
    private String Url;
    private String UserName;
    private String descript;
    private int messageNum;
    private String date;

    public String getDate() {
        return date;
    }

    public String getDescript() {
        return descript;
    }

    public int getMessageNum() {
        return messageNum;
    }

    public String getUrl() {
        return Url;
    }

    public String getUserName() {
        return UserName;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDescript(String descript) {
        this.descript = descript;
    }

    public void setMessageNum(int messageNum) {
        this.messageNum = messageNum;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Formats every field and quotes the strings, e.g. MessageListResponse{Url='a', UserName='b',
     * descript='c', messageNum=2, date='d'}. A null string prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "MessageListResponse{" +
                "Url='" + Url + '\'' +
                ", UserName='" + UserName + '\'' +
                ", descript='" + descript + '\'' +
                ", messageNum=" + messageNum +
                ", date='" + date + '\'' +
                '}';
    }
}
