/*
 * Holds a package-private user key and open id, which start as an empty string and -1 until set.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class UserRegisterResponce {
    String UserKey = "";
    int OpenId = -1;

    public int getOpenId() {
        return OpenId;
    }

    public String getUserKey() {
        return UserKey;
    }

    public void setOpenId(int openId) {
        OpenId = openId;
    }

    public void setUserKey(String UserKey) {
        this.UserKey = UserKey;
    }
}
