/*
 * Payment requests, written as static methods so callers need no instance. Unlike the other API
 * classes here, it implements no interface. Each method builds or forwards a request object and
 * passes it, with an endpoint path and the cookie, to exeRequestWithCookie, which therefore has to
 * be static in BaseModelApi.
 */
package com.ksyun.android.ddlive.protocol.apiImp;

import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.pay.model.alipay.STCheckAliapyReq;
import com.ksyun.android.ddlive.pay.model.alipay.STCreateAlipayReq;
import com.ksyun.android.ddlive.pay.model.wechatpay.ChecktransactionstatusReq;
import com.ksyun.android.ddlive.pay.model.wechatpay.CreateTransactionReq;

public class FinancialApi extends BaseModelApi {


    public static void checkAliPayTransaction( String sCookie,
                                               STCheckAliapyReq tSTCheckAliapyReq,   ResponseCallback responseCallback) {
        // The Alipay check request is built by the caller and sent as given.
        exeRequestWithCookie("/financial/checkalipayresult", sCookie, tSTCheckAliapyReq, responseCallback);
    }

    public static void checkTransaction( String sCookie,
                                         String sTransaction,   ResponseCallback responseCallback) {
        exeRequestWithCookie("/financial/checktransactionstatus", sCookie, new ChecktransactionstatusReq(sTransaction), responseCallback);
    }

    public static void createAliPayTransaction(String sCookie, String sGoodsId,
                                               ResponseCallback responseCallback) {

        // Only the goods id goes into the request body.
        exeRequestWithCookie("/financial/createalipaytransaction", sCookie, new STCreateAlipayReq(sGoodsId),  responseCallback);

    }
    public static void createTransaction ( String sCookie,
                                           final  int nFeeAmount,
                                           final  int nVirtualAmount,
                                           String sExtraInfo,
                                           final  int nTransactionType,
                                           final  int nTradeWay,
                                           int    nCurrentPlatform, ResponseCallback responseCallback) {

        // The amounts, extra info, transaction type, trade way and platform go into
        // CreateTransactionReq in parameter order. The final modifiers on some parameters do not
        // change what is sent.
        exeRequestWithCookie("/financial/createtransaction", sCookie, new CreateTransactionReq(nFeeAmount,nVirtualAmount,sExtraInfo,nTransactionType,nTradeWay,nCurrentPlatform),  responseCallback);
    }

}
