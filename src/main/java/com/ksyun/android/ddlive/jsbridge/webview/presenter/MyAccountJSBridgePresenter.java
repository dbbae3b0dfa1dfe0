/*
 * Runs a recharge requested by the web page through WeChat Pay or Alipay and reports the result
 * both to the user and to the page. accountRecharge picks the channel from the model's trade way,
 * 1 for WeChat and 2 for Alipay. Each channel logs an analytics event before paying and another
 * with the result, shows a toast, and on success posts a money-refresh event and reloads user
 * data. When present, the bridge callback receives a JSON object whose result is 1 on success or 0
 * on failure; the failure reason is always the generic recharge-failed text.
 */
package com.ksyun.android.ddlive.jsbridge.webview.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.CallBackFunction;
import com.ksyun.android.ddlive.jsbridge.webview.contract.BaseWebViewContract;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.pay.ChargeCallback;
import com.ksyun.android.ddlive.pay.FinancialManager;
import com.ksyun.android.ddlive.pay.model.JSRechargeModel;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 与js交互时候的充值功能
 */

public class MyAccountJSBridgePresenter {
    private static final String TAG = "MyAccountJSBridgePresenter";
    private BaseWebViewContract.View mView;
    /**
     * Named mContext but holds the activity; it is used for resources, for the WeChat check and
     * for the analytics calls.
     */
    private Activity mContext;

    public MyAccountJSBridgePresenter(BaseWebViewContract.View view, Activity context) {
        this.mView = view;
        this.mContext = context;
    }

    /**
     * 充值
     *
     * @param model    从js传递过来的参数
     * @param callback 充值的结果回调到js端
     */
    public void accountRecharge(JSRechargeModel model, final CallBackFunction callback) {
        // A trade way other than 1 or 2 does nothing, and the page gets no reply.
        switch (model.getTradeWay()) {
            case 1:
                // Loading is shown before the charge and hidden when it ends.
                mView.showWechatPayLoading();
                wechatPay(model, callback);
                break;
            case 2:
                aliPay(mContext, model, callback);
                break;
            default:
                break;
        }
    }

    private void wechatPay(JSRechargeModel model, final CallBackFunction callback) {
        // If WeChat is missing or unsupported, the loading shown by accountRecharge is hidden and
        // only a toast appears; no analytics event is sent and the callback is not called.
        if (Utils.isWXAppInstalledAndSupported(mContext, FinancialManager.getInstance().msgApi)) {
            payUmengReport("wechat", model.getDiamondPrice());
            FinancialManager.getInstance().chargeAccount(model, new ChargeCallback() {
                @Override
                public void onSuccess() {
                    // Loading is hidden first on both outcomes, before any toast or callback.
                    mView.hideWechatPayLoading();
                    payResultUmengReport("wechat_success", "");
                    mView.showToast(mContext.getResources().getString(R.string.my_account_recharge_success));
                    // Posts the money-refresh event and reloads user data before the page is told.
                    refreshUserInfo();
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 1);
                            jsonObject.put("reason", "");
                            callback.onCallBack(jsonObject.toString());
                            //刷新用户数据
                            UserInfoManager.refreshUserData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(String errorCode) {
                    mView.hideWechatPayLoading();
                    // Codes 1 to 3 map to localized texts; any other code is shown raw, so a code
                    // of "7" shows the toast "7".
                    String errorString = errorCode;
                    switch (errorCode) {
                        case "1":
                            errorString = mContext.getResources().getString(R.string.my_account_no_net_failed);
                            break;
                        case "2":
                            errorString = mContext.getResources().getString(R.string.my_account_transaction_cancel);
                            break;
                        case "3":
                            KsyLog.d(TAG,"FinancialConstant.FAIL_WEIXIN .. ");
                            errorString = mContext.getResources().getString(R.string.my_account_recharge_fail);
                            break;
                        default:
                            break;
                    }
                    mView.showToast(errorString);
                    // The analytics reason is the text shown to the user, not the raw code.
                    payResultUmengReport("wechat_failure", errorString);
                    KsyLog.d(TAG,"onFailed .. ");
                    if (callback != null) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("result", 0);
                            // The page receives the generic failure text whatever the code was.
                            jsonObject.put("reason", mContext.getResources().getString(R.string.my_account_recharge_fail));
                            KsyLog.d(TAG,"callback failed .. ");
                            callback.onCallBack(jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        } else {
            mView.hideWechatPayLoading();
            mView.showToast(mContext.getResources().getString(R.string.wechat_client_inavailable));
        }
    }

    private void aliPay(final Activity activity, JSRechargeModel model, final CallBackFunction callback) {
        // Unlike the WeChat path, there is no install check and no loading indicator here.
        payUmengReport("alipay", model.getDiamondPrice());
        FinancialManager.getInstance().aliPayChargeAccount(activity, model, new ChargeCallback() {

            @Override
            public void onSuccess() {
                // The result event types are the constants declared near the end of the class.
                payResultUmengReport(ALI_PAY_SUCCESS, "");
                mView.showToast(activity.getResources().getString(R.string.my_account_recharge_success));
                refreshUserInfo();
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", 1);
                        jsonObject.put("reason", "");
                        callback.onCallBack(jsonObject.toString());
                        //刷新用户数据
                        UserInfoManager.refreshUserData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailed(String errorCode) {
                // Works in two steps: the raw code becomes an index, and the index picks a text.
                // For example, "6001" gives 1 and the cancel text, while "6002" gives 0 and the
                // no-network text. A code not listed keeps -1, matches no text case, and the raw
                // code is shown and reported as is.
                int resultCode = -1;
                LogUtil.d("ALIPAY", "MyAccountJSBridgePresenter->onFailed:支付宝支付失败" + errorCode);
                switch (errorCode) {
                    case "6001":
                        resultCode = 1;
                        break;
                    case "4000":
                        resultCode = 2;
                        break;
                    case "8000":
                        resultCode = 3;
                        break;
                    case "1":
                        resultCode = 5;
                        break;
                    case "-1000":
                        resultCode = 4;
                        break;
                    case "6002":
                        resultCode = 0;
                        break;
                }
                switch (resultCode) {
                    case 0:
                        // errorCode is reused to hold the text for the toast and the analytics
                        // report.
                        errorCode = activity.getResources().getString(R.string.my_account_no_net_failed);
                        break;
                    case 1:
                        errorCode = activity.getResources().getString(R.string.my_account_transaction_cancel);
                        break;
                    case 2:
                        errorCode = activity.getResources().getString(R.string.my_account_ali_pay_fail);
                        break;
                    case 3:
                        errorCode = activity.getResources().getString(R.string.my_account_ali_pay_deal);
                        break;
                    case 4:
                        // Indexes 2 and 4 share one text, as do indexes 0 and 5.
                        errorCode = activity.getResources().getString(R.string.my_account_ali_pay_fail);
                        break;
                    case 5:
                        errorCode = activity.getResources().getString(R.string.my_account_no_net_failed);
                        break;
                }
                mView.showToast(errorCode);
                payResultUmengReport(ALI_PAY_FAILURE, errorCode);
                // The page receives the generic recharge-failed text, not the mapped one.
                if (callback != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", 0);
                        jsonObject.put("reason", activity.getResources().getString(R.string.my_account_recharge_fail));
                        callback.onCallBack(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    private void payResultUmengReport(String type, String reason) {
        LogUtil.d(TAG, "MyAccountJSBridgePresenter->payResultUmengReport:" + type + ":" + reason);
        Map<String, String> map = new HashMap<>();
        // With an empty reason only the type is sent; otherwise failure_reason repeats the type
        // before the text, as in "alipay_failure:<text>".
        if (TextUtils.isEmpty(reason)) {
            map.put("type", type);
        } else {
            map.put("type", type);
            map.put("failure_reason", type + ":" + reason);
        }
        UmengUtils.reportCustomEvent(mContext, "money_recharge_event_result", map);
    }

    private void payUmengReport(String payType, int diamondPrice) {
        LogUtil.d(TAG, "MyAccountJSBridgePresenter->payUmengReport:" + payType + ":" + diamondPrice);
        Map<String, String> map = new HashMap<>();
        map.put("type", payType);
        // The amount is the model's diamond price as a decimal string.
        map.put("amount", String.valueOf(diamondPrice));
        UmengUtils.reportCustomEvent(mContext, "money_recharge_event", map);
    }


    /**
     * Type values for the Alipay result event.
     */
    private static final String ALI_PAY_SUCCESS = "alipay_success";
    private static final String ALI_PAY_FAILURE = "alipay_failure";

    private void refreshUserInfo() {
        // The refresh event is posted only when user info is loaded; the data reload runs either
        // way.
        if (UserInfoManager.getUserInfo() != null) {
            EventBus.getDefault().post(new KsyunEventBus.OnRefreshMoney());
        }
        UserInfoManager.refreshUserData();
    }
}
