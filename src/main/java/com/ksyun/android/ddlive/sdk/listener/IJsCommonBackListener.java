/*
 * Single-method callback; the implementer decides what the back press does.
 */
package com.ksyun.android.ddlive.sdk.listener;

public interface IJsCommonBackListener {
    void onJsBackListener(); //点击back键的回调
}
