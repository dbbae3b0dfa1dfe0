/*
 * Checked exception for live-SDK failures; its three constructors pass a message, a cause, or both
 * to Exception.
 */
package com.ksyun.android.ddlive.sdk.exception;

/**
 * 直播异常
 */
public class KsyunLiveException extends Exception {
    public KsyunLiveException(String detailMessage) {
        super(detailMessage);
    }

    public KsyunLiveException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public KsyunLiveException(Throwable throwable) {
        super(throwable);
    }
}
