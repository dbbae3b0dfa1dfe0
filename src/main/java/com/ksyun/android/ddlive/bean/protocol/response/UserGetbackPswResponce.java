/*
 * Holds one package-private user key string, which starts as an empty string rather than null.
 */
package com.ksyun.android.ddlive.bean.protocol.response;

public class UserGetbackPswResponce {
    String UserKey = "";

    public String getUserKey() {
        return UserKey;

    }

    public void setUserKey(String UserKey) {
        this.UserKey = UserKey;
    }
}
