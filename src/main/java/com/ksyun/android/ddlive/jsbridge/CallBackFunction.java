/*
 * Lets a bridge handler return string data to the JS caller.
 */
package com.ksyun.android.ddlive.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
