// Stand-in for KS3's Ks3Error: the error of a failed request.
package com.ksyun.ks3.exception;

public class Ks3Error {
    private final String errorCode;
    private final String errorMessage;

    public Ks3Error(String errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public String toString() {
        return errorCode + ": " + errorMessage;
    }
}
