/*
 * Holds the eight string fields returned when a WeChat Pay transaction is created: app id, nonce,
 * package, partner id, prepay id, sign, timestamp and transaction id. Each field is public and
 * also has a getter and a setter. These read or write the field directly, with no checks or
 * conversion, so a null or empty value passes through unchanged.
 */
package com.ksyun.android.ddlive.pay.model.wechatpay;

public class CreateWechatPayTransactionRsp {

    public String AppId;
    
    public String Noncestr;
    
    public String Package;
    
    public String PartnerId;
    
    public String PrepayId;
    
    public String Sign;
    
    /**
     * TimeStamp is kept as a string rather than a number, so callers that need arithmetic must
     * parse it first.
     */
    public String TimeStamp;
    
    public String TransactionId;

    public String getAppId() {
        return AppId;
    }

    public String getNoncestr() {
        return Noncestr;
    }

    public String getPackage() {
        return Package;
    }

    public String getPartnerId() {
        return PartnerId;
    }

    public String getPrepayId() {
        return PrepayId;
    }

    public String getSign() {
        return Sign;
    }

    public String getTimeStamp() {
        return TimeStamp;
    }

    public String getTransactionId() {
        return TransactionId;
    }

    /**
     * The setters do no validation, and any value assigned here is returned unchanged by the
     * matching getter above.
     */
    public void setAppId(String AppId) {
        this.AppId = AppId;
    }

    public void setNoncestr(String Noncestr) {
        this.Noncestr = Noncestr;
    }

    public void setPackage(String Package) {
        this.Package = Package;
    }

    public void setPartnerId(String PartnerId) {
        this.PartnerId = PartnerId;
    }

    public void setPrepayId(String PrepayId) {
        this.PrepayId = PrepayId;
    }

    public void setSign(String Sign) {
        this.Sign = Sign;
    }

    public void setTimeStamp(String TimeStamp) {
        this.TimeStamp = TimeStamp;
    }

    public void setTransactionId(String TransactionId) {
        this.TransactionId = TransactionId;
    }

}
