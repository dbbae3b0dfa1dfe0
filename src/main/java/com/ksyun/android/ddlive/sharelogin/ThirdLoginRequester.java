/*
 * Singleton IRequestLoginListener that runs each login through a fresh ThirdLoginHelper, suitable
 * for registering with KsyInernalLoginManager.init.
 */
package com.ksyun.android.ddlive.sharelogin;

import android.content.Context;

import com.ksyun.android.ddlive.apshare.login.IRequestLoginListener;
import com.ksyun.android.ddlive.apshare.login.OnLoginListener;

public class ThirdLoginRequester implements IRequestLoginListener {
    private ThirdLoginRequester() {
    }

    private static ThirdLoginRequester instance = new ThirdLoginRequester();

    public static ThirdLoginRequester getInstance() {
        return instance;
    }

    @Override
    public void login(Context context, String platformName, OnLoginListener listener) {
        // A new helper per call keeps each request's listener and platform name apart from other
        // requests.
        new ThirdLoginHelper().startLogin(context, platformName, listener);
    }
}
