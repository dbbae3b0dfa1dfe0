/*
 * Holds one transaction id for a status check, and the public field, its getter and its setter all
 * read or write that same value.
 */
package com.ksyun.android.ddlive.pay.model.wechatpay;

public class ChecktransactionstatusReq {

    public String TransactionId ;

    public ChecktransactionstatusReq(String TransactionId) {
        this.TransactionId = TransactionId;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }
}
