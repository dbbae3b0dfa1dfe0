/*
 * Reports how a recharge ends: success, or failure with a code or message.
 */
package com.ksyun.android.ddlive.pay;

public interface ChargeCallback {
    void onSuccess();
    void onFailed(String errorMsg);
}
