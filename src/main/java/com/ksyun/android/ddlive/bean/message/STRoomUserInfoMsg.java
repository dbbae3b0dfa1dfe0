/*
 * Carries a user's id, a link to that user's personal info and a charm value held in a long. Each
 * field is read and replaced through plain accessors with no checks.
 */
package com.ksyun.android.ddlive.bean.message;

/**
 * room user info bean
 */
public class STRoomUserInfoMsg {

    /**
     * 用户个人信息
     * */
    public int OpenId;// uint32, 用户ID
    public String Url;// string, 用户个人信息的链接
    public long CharmValue;//uint64, 魅力值

    public long getCharmValue() {
        return CharmValue;
    }

    public int getOpenId() {
        return OpenId;
    }

    public String getUrl() {
        return Url;
    }

    public void setCharmValue(long charmValue) {
        CharmValue = charmValue;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setUrl(String url) {
        Url = url;
    }
}
