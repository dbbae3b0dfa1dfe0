/*
 * Forwards each login request to one implementation held in a static field and shared by every
 * instance. init must run before login, since login only logs and drops the request while nothing
 * is registered. A later init call replaces the earlier implementation for all instances.
 */
package com.ksyun.android.ddlive.apshare.login;

import android.content.Context;

import com.ksyun.android.ddlive.log.KsyLog;

public class KsyInernalLoginManager implements IRequestLoginListener {
    private static IRequestLoginListener sIRequestLoginListener;

    public static void init(IRequestLoginListener iRequestLoginListener) {
        sIRequestLoginListener = iRequestLoginListener;
    }


    @Override
    public void login(Context context, String platformName, OnLoginListener listener) {
        KsyLog.d("thirdLogin", "sIRequestLoginListener == " + sIRequestLoginListener);
        // With no registered implementation the listener is never called, so a caller gets no
        // success or error callback.
        if (sIRequestLoginListener != null) {
            sIRequestLoginListener.login(context, platformName, listener);
        }
    }
}
