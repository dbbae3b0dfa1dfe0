/*
 * Holds a Token string with an int Vender code and an int ExpiredTime. No expiry check happens
 * here, so callers must compare ExpiredTime themselves.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class GetImTokenResponse {
    public String Token;
    public int Vender;
    public int ExpiredTime;

    public int getExpiredTime() {
        return ExpiredTime;
    }

    public String getToken() {
        return Token;
    }

    public int getVender() {
        return Vender;
    }

    public void setExpiredTime(int expiredTime) {
        ExpiredTime = expiredTime;
    }

    public void setToken(String token) {
        Token = token;
    }

    public void setVender(int vender) {
        Vender = vender;
    }
}
