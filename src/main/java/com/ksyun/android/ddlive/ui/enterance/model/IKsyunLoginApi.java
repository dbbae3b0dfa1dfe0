/*
 * Contract for third-party login: it takes a nickname and a user info bundle, and the result goes
 * to a ResponseCallback.
 */
package com.ksyun.android.ddlive.ui.enterance.model;

import com.ksyun.android.ddlive.apshare.login.UserInfoBundle;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;

public interface IKsyunLoginApi {

    void thirdPartLogin(String nickName, UserInfoBundle userInfoBundle, ResponseCallback resultCallback);


}
