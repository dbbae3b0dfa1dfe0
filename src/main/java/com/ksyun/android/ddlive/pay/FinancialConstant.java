/*
 * Holds the codes shared by the recharge flows: values sent to the server, strings passed to
 * ChargeCallback.onFailed, and Alipay result statuses.
 */
package com.ksyun.android.ddlive.pay;

public class FinancialConstant {
    public static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    //交易方式
    public static final int ENUM_TRANSACTYPE_RECHARGE = 1;//充值
    public static final int ENUM_TRANSACTYPE_WITHDRAW = 2;//提现

    //出入账户类型
    public static final int ENUM_TRADEWAY_WEIXIN = 1;//微信入账
    public static final int ENUM_TRADEWAY_ALIPAY = 2;//支付宝入账
    public static final int ENUM_TRADEWAY_BANK = 4;//银行卡入账

    //客户端平台类型
    public static final int ENUM_CLIENT_TYPE = 2;

    public static final int FAIL_REASON_CREATE_TRANSACTION = 1;
    public static final int FAIL_REASON_USER_CANCEL = 2;
    public static final int FAIL_REASON_QUERY_FAIL = 3;
    public static final int FAIL_REASON_WAITING_FOR_RESULT = 4;
    public static final int FAIL_REASON_REQUEST_FAILED = 5;
    /**
     * Passed to onFailed: "1" on a network failure creating either kind of order or checking a
     * WeChat one, "2" when the WeChat user cancels, and "3" when the WeChat client rejects the
     * request or returns another error.
     */
    public static final String FAIL_NO_NET = "1";
    public static final String FAIL_USER_CANCEL = "2";
    public static final String FAIL_WEIXIN = "3";


    /**
     * Message.what value that routes Alipay results to FinancialManager's handler.
     */
    public static final int SDK_PAY_FLAG=1;
    /**
     * Compared with PayResult's status; only 9000 leads to server verification.
     */
    public static final String ALI_RESULT_CODE_DEAL="8000";//支付结果待查询
    public static final String ALI_RESULT_CODE_SUCCESS="9000";//支付成功
    public static final String ALI_RESULT_CODE_CANCEL="6001";//支付用户取消
    public static final String ALI_RESULT_CODE_NET_ERROR="6002";//网络连接错误
    public static final String ALI_RESULT_CODE_FAIL="4000";//其他支付错误码
    public static final String ALI_RESULT_CODE_REPEAT="5000";//重复请求支付！
    public static final String ALI_RESULT_CODE_NET_UNKNOWN="6004";//未知的网络错误
    public static final String ALI_RESULT_CODE_OTHER_ERROR="-1000";  //其他错误

}
