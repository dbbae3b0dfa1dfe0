/*
 * Holds the result of creating a visitor token: account state, expiry time, nickname, open id,
 * token, URL, user key, a separate visitor open id and an official flag. AccountStat starts at 2,
 * OpenId at -1 and IsOfficial at false, so any field never written by a setter keeps these values
 * rather than 0. The other fields start at 0 or null.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

/**
 * 一键登陆
 */
public class VisitorCreateTokenResponse {

    private int AccountStat = 2;// 2 一键登录

    private int ExpiredTime;//token过期时间

    private String NickName;

    private int OpenId = -1;

    private String Token;
    private String Url;
    private String UserKey;

    /**
     * VisitorOpenId is a long that defaults to 0, separate from the int OpenId that defaults to
     * -1; neither setter touches the other field.
     */
    private long VisitorOpenId;

    private boolean IsOfficial = false;

    public int getAccountStat() {
        return AccountStat;
    }

    public int getExpiredTime() {
        return ExpiredTime;
    }

    public String getNickName() {
        return NickName;
    }

    public int getOpenId() {
        return OpenId;
    }

    public String getToken() {
        return Token;
    }

    public String getUrl() {
        return Url;
    }

    public String getUserKey() {
        return UserKey;
    }

    public long getVisitorOpenId() {
        return VisitorOpenId;
    }

    public boolean isOfficial() {
        return IsOfficial;
    }

    public void setAccountStat(int accountStat) {
        AccountStat = accountStat;
    }

    public void setExpiredTime(int expiredTime) {
        ExpiredTime = expiredTime;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public void setOfficial(boolean official) {
        IsOfficial = official;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setUrl(String url) {
        Url = url;
    }

    public void setUserKey(String userKey) {
        UserKey = userKey;
    }

    public void setVisitorOpenId(long visitorOpenId) {
        VisitorOpenId = visitorOpenId;
    }
}
