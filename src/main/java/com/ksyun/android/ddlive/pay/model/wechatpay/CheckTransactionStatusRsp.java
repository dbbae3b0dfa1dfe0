/*
 * Read-only result of a transaction status check: a result text and a long diamond balance,
 * exposed through getters with no setters.
 */
package com.ksyun.android.ddlive.pay.model.wechatpay;

public class CheckTransactionStatusRsp {

    public static final String SUCCESS = "SUCCESS";

    private String ResultInfo;          //值为SUCCESS才表示支付已完成

    private long DiamondsAccount;     //当前用户虚拟资金总值

    public long getDiamondsAccount() {
        return DiamondsAccount;
    }

    public String getResultInfo() {
        return ResultInfo;
    }

}
