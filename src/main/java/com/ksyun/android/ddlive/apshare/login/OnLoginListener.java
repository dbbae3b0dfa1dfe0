/*
 * Callback pair for a login attempt: user details on success, the failure cause otherwise.
 */
package com.ksyun.android.ddlive.apshare.login;

public interface OnLoginListener {
    boolean onLogin(UserInfoBundle bundle);
    boolean onError(Throwable throwable);
}
