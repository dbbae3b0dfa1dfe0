/*
 * Runs recharges through WeChat Pay and Alipay and reports each outcome to a ChargeCallback. The
 * WeChat path creates a server transaction in chargeAccount, hands a PayReq to the WeChat client,
 * and keeps the callback, reply and a waiting state until onWxPayResp has the server confirm it.
 * The Alipay path gets payment info from the server, runs PayTask on a new thread and posts the
 * result to a main-thread Handler, which sends successes to checkAliPayTransaction. Both paths
 * share the singleton's stored callback, which clear resets after each final report.
 */
package com.ksyun.android.ddlive.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.pay.model.JSRechargeModel;
import com.ksyun.android.ddlive.pay.model.alipay.STCheckAliapyReq;
import com.ksyun.android.ddlive.pay.model.alipay.STCheckAliapyRsp;
import com.ksyun.android.ddlive.pay.model.alipay.STCreateAlipayRsp;
import com.ksyun.android.ddlive.pay.model.wechatpay.CheckTransactionStatusRsp;
import com.ksyun.android.ddlive.pay.model.wechatpay.CreateWechatPayTransactionRsp;
import com.ksyun.android.ddlive.protocol.apiImp.FinancialApi;
import com.ksyun.android.ddlive.protocol.apiImp.LogicBaseParser;
import com.ksyun.android.ddlive.utils.MetaDataUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

import org.json.JSONObject;

public class FinancialManager {

    /**
     * State only moves to waiting once the WeChat client accepts a request; the Alipay path never
     * changes it, so it stays idle there.
     */
    private static final int STATE_IDEL = 0;
    private static final int STATE_WAITING_FOR_WX_PAY = 10;

    private int state = STATE_IDEL;
    /**
     * Kept so onWxPayResp can send its TransactionId to the server check; clear does not reset it.
     */
    private CreateWechatPayTransactionRsp cachedCtr;
    /**
     * Callback of the pending charge, read by the async replies; once clear nulls it, later
     * results are dropped without a report. A newer charge overwrites it.
     */
    private ChargeCallback mChargeCallback;

    /**
     * Built eagerly when the class loads, so every caller shares the fields above.
     */
    private static FinancialManager financialManager = new FinancialManager();
    /**
     * Stays null until init runs, so init must come before chargeAccount, whose sendReq uses it.
     */
    public IWXAPI msgApi;

    public static FinancialManager getInstance() {
        return financialManager;
    }

    /**
     * Creates the WeChat API with no app id, then registers it with the id that MetaDataUtil reads
     * from the context.
     */
    public void init(Context context) {
        msgApi = WXAPIFactory.createWXAPI(context, null);
        msgApi.registerApp(MetaDataUtil.getWeChatId(context));
    }

    /**
     * Returns to idle and drops the callback after a final report; cachedCtr is left as is.
     */
    private void clear() {
        this.state = STATE_IDEL;
        mChargeCallback = null;
    }

    //微信充值方法
    public void chargeAccount(JSRechargeModel jsRechargeModel, final ChargeCallback callback) {

        // Sends the model's price, amount, goods name and trade way, with the recharge type and
        // client type constants; a network failure reports FAIL_NO_NET ("1").
        FinancialApi.createTransaction("finical_tag", jsRechargeModel.getDiamondPrice(), jsRechargeModel.getDiamondAmount(), jsRechargeModel.getGoodsName(), FinancialConstant.ENUM_TRANSACTYPE_RECHARGE,
                jsRechargeModel.getTradeWay(), FinancialConstant.ENUM_CLIENT_TYPE, new ResponseCallback() {
                    @Override
                    public void onFailure(HttpResponse error) {
                        KsyLog.d("FinancialManager", "createTransationFailed");
                        if (callback != null)
                            callback.onFailed(FinancialConstant.FAIL_NO_NET);
                        clear();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        KsyLog.d("FinancialManager", "createTransationSuccess");
                        // Both the envelope's success flag and a non-null body are required before
                        // a PayReq is built; otherwise the server's failMsg text goes to the
                        // callback.
                        BaseResponse baseRsp = LogicBaseParser.parseJsonObject(json, CreateWechatPayTransactionRsp.class);
                        CreateWechatPayTransactionRsp ctrRsp = (CreateWechatPayTransactionRsp) baseRsp.getRspObject();

                        if (baseRsp.isSuccess() && ctrRsp != null) {
                            PayReq req = new PayReq();
                            KsyLog.d("FinancialManager:requst->", req.toString());
                            req.appId = ctrRsp.getAppId();
                            req.partnerId = ctrRsp.getPartnerId();
                            req.prepayId = ctrRsp.getPrepayId();
                            req.packageValue = ctrRsp.getPackage();
                            req.nonceStr = ctrRsp.getNoncestr();
                            req.timeStamp = ctrRsp.getTimeStamp();
                            req.sign = ctrRsp.getSign();
                            // A false return means the WeChat client could not be invoked, and the
                            // caller is told through onFailed before the state resets.
                            boolean ret = msgApi.sendReq(req);
                            if (ret) {
                                // Nothing is reported yet: the callback and reply wait here for
                                // onWxPayResp, which gives the final result.
                                state = STATE_WAITING_FOR_WX_PAY;
                                mChargeCallback = callback;
                                cachedCtr = ctrRsp;
                            } else {
                                if (callback != null) {
                                    callback.onFailed(FinancialConstant.FAIL_WEIXIN);
                                }
                                clear();
                            }
                        } else {
                            // Callers can therefore get either a FAIL_ code or free server text in
                            // onFailed.
                            String failMsg = baseRsp.failMsg();
                            KsyLog.d("FinancialManager:failMsg->", failMsg);
                            if (callback != null) {
                                callback.onFailed(failMsg);
                            }
                            clear();
                        }

                    }
                }
        );


    }

    //处理微信支付的回调
    public void onWxPayResp(final BaseResp resp) {
        // Confirmation runs only for a zero errCode while a request is pending with a stored reply
        // and callback; for example, errCode 0 after clear has run falls to the else branch and
        // just resets state.
        if (state == STATE_WAITING_FOR_WX_PAY && cachedCtr != null && resp.errCode == 0 && mChargeCallback != null) {
            // A zero errCode alone does not report success; the server is first asked about the
            // cached TransactionId.
            FinancialApi.checkTransaction("finical_tag", cachedCtr.TransactionId, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse error) {
                    if (mChargeCallback != null) {
                        mChargeCallback.onFailed(FinancialConstant.FAIL_NO_NET);
                    }
                    clear();
                }

                @Override
                public void onSuccess(JSONObject json) {
                    BaseResponse baseRsp = LogicBaseParser.parseJsonObject(json, CheckTransactionStatusRsp.class);

                    CheckTransactionStatusRsp ctsRsp;

                    // Success needs a successful envelope, a body and a ResultInfo equal to
                    // "SUCCESS"; the assignment inside the condition keeps the cast after the null
                    // check.
                    if (baseRsp.isSuccess() && baseRsp.getRspObject() != null && (ctsRsp = (CheckTransactionStatusRsp) baseRsp
                            .getRspObject()).getResultInfo().equals("SUCCESS")) {
                        if (mChargeCallback != null) {
                            mChargeCallback.onSuccess();
                        }
                    } else {
                        // When failMsg is empty no callback fires at all, yet clear below still
                        // drops the pending charge.
                        String failMsg = baseRsp.failMsg();
                        if (mChargeCallback != null) {
                            if (!TextUtils.isEmpty(failMsg)) {
                                mChargeCallback.onFailed(failMsg);
                            }
                        }
                    }
                    clear();
                }
            });
        } else {
            // User cancel maps to FAIL_USER_CANCEL ("2") and any other non-zero errCode to
            // FAIL_WEIXIN ("3"); a non-zero code is reported even when no WeChat request is
            // pending, as long as some callback is stored.
            if (resp.errCode != 0) {

                if (mChargeCallback != null)
                    if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL)
                        mChargeCallback.onFailed(FinancialConstant.FAIL_USER_CANCEL);
                    else
                        mChargeCallback.onFailed(FinancialConstant.FAIL_WEIXIN);
                clear();
                return;
            }

            // Zero errCode without a pending request: reset silently.
            clear();
        }
    }

    /**
     * Only the goods name goes to the server here; the activity is needed by PayTask, and state is
     * not touched.
     */
    public void aliPayChargeAccount(final Activity mContext, JSRechargeModel jsRechargeModel, final ChargeCallback chargeCallback) {

        FinancialApi.createAliPayTransaction("finical_tag",jsRechargeModel.getGoodsName(), new ResponseCallback(){

            @Override
            public void onFailure(HttpResponse error) {
                if (chargeCallback != null)
                    chargeCallback.onFailed(FinancialConstant.FAIL_NO_NET);
                clear();
            }

            @Override
            public void onSuccess(JSONObject json) {
                BaseResponse baseRsp = LogicBaseParser.parseJsonObject(json, STCreateAlipayRsp.class);
                // Final so the pay thread below can read its PayInfo.
                final STCreateAlipayRsp payInfo = (STCreateAlipayRsp) baseRsp.getRspObject();

                if (baseRsp.isSuccess() && payInfo != null) {
                    Runnable payRunnable = new Runnable() {

                        @Override
                        public void run() {
                            // 构造PayTask 对象
                            PayTask alipay = new PayTask(mContext);
                            // 调用支付接口，获取支付结果
                            Map<String, String> result = alipay.payV2(payInfo.PayInfo, true);
                            // The callback is stored only after payV2 returns, just before the
                            // result is posted; until then an earlier charge's callback stays in
                            // place.
                            mChargeCallback = chargeCallback;
                            // SDK_PAY_FLAG lets handleMessage route the result map to its one
                            // handled case.
                            Message msg = new Message();
                            msg.what = FinancialConstant.SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    };

                    // 必须异步调用
                    Thread payThread = new Thread(payRunnable);
                    // payV2 returns only when the payment ends, so it runs on this new thread
                    // rather than the caller's.
                    payThread.start();

                } else {
                    // Server-side failure: the failMsg text is passed on as is.
                    String failMsg = baseRsp.failMsg();
                    if (chargeCallback != null) {
                            chargeCallback.onFailed(failMsg);
                    }
                    clear();
                }

            }
        });

    }

    /**
     * Bound to the main Looper: the singleton is first built on InitService's worker thread, whose
     * Looper ends with the service, and the results go on to the main thread's web page.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FinancialConstant.SDK_PAY_FLAG: {
                    // PayResult wraps the map from payV2; its status string selects the branch
                    // below.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功//
                    if (FinancialConstant.ALI_RESULT_CODE_SUCCESS.equals(resultStatus)) {// 支付成功,后续服务器查询是否成功

                        checkAliPayTransaction(payResult);

                    } else {// 其他错误，通知失败
                        if (mChargeCallback != null) {
                            // Statuses 8000, 6001, 6002 and 4000 are passed on as their own code;
                            // 5000, 6004 and any other status all become "-1000". For example,
                            // status 6004 reports onFailed("-1000").
                            if (FinancialConstant.ALI_RESULT_CODE_DEAL.equals(resultStatus)) {//支付结果待查询（用于网络质量差，造成支付时间较长）
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_DEAL);
                            } else if (FinancialConstant.ALI_RESULT_CODE_CANCEL.equals(resultStatus)) {//支付用户取消
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_CANCEL);
                            }else if (FinancialConstant.ALI_RESULT_CODE_NET_ERROR.equals(resultStatus)){//网络连接错误
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_NET_ERROR);
                            }else if (FinancialConstant.ALI_RESULT_CODE_FAIL.equals(resultStatus)){//交易失败
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_FAIL);
                            }else if (FinancialConstant.ALI_RESULT_CODE_REPEAT.equals(resultStatus)){//重复请求支付
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_OTHER_ERROR);
                            }else if (FinancialConstant.ALI_RESULT_CODE_NET_UNKNOWN.equals(resultStatus)){//未知的网络错误
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_OTHER_ERROR);
                            }else {
                                mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_OTHER_ERROR);//其他错误
                            }

                        }

                        // Runs even when no callback was stored.
                        clear();
                    }
                    break;
                }

                default:
                    break;
            }
        }

    };

    /**
     * Sends the memo, result and status from PayResult for the server to verify; it reports
     * through the stored mChargeCallback, so it relies on aliPayChargeAccount having set it.
     */
    public void checkAliPayTransaction(PayResult payResult) {
        STCheckAliapyReq checkReq =new STCheckAliapyReq(payResult.getMemo(),payResult.getResult(),payResult.getResultStatus());
        FinancialApi.checkAliPayTransaction("finical_tag", checkReq, new ResponseCallback() {

                    @Override
                    public void onFailure(HttpResponse error) {
                        // A network failure here reports "-1000", not FAIL_NO_NET as in the WeChat
                        // check.
                        if (mChargeCallback != null) {
                            mChargeCallback.onFailed(FinancialConstant.ALI_RESULT_CODE_OTHER_ERROR);

                        }
                        clear();
                    }

                    @Override
                    public void onSuccess(JSONObject json) {
                        BaseResponse baseRsp = LogicBaseParser.parseJsonObject(json, STCheckAliapyRsp.class);
                        // Only the envelope's success flag decides; no field of the parsed
                        // STCheckAliapyRsp body is read.
                        if (baseRsp.isSuccess() ) {
                            if (mChargeCallback != null) {
                                mChargeCallback.onSuccess();
                            }

                            clear();
                        } else {
                            String failMsg = baseRsp.failMsg();
                            if (mChargeCallback != null) {
                                mChargeCallback.onFailed(failMsg);
                            }

                            clear();
                        }
                    }
                }
        );

    }
}
