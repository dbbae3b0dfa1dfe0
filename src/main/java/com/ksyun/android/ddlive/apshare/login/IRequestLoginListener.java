/*
 * Contract for starting a third-party platform login that reports back through an OnLoginListener.
 */
package com.ksyun.android.ddlive.apshare.login;

import android.content.Context;

public interface IRequestLoginListener {
    void login(Context context, String platformName,OnLoginListener listener);
}
