/*
 * Sends the membership purchase for a goods id to the server and reports the outcome to the web
 * page as a JSON string. Each reply maps to an object with result and reason: 1 with the end time
 * on success, 0 with the HTTP body on a request failure, and 0 with the server's failure message
 * on a refused purchase. When the callback is null the request still runs, but nothing is
 * reported, and user data is not refreshed.
 */
package com.ksyun.android.ddlive.jsbridge.webview.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.STBuyVipRsp;
import com.ksyun.android.ddlive.jsbridge.CallBackFunction;
import com.ksyun.android.ddlive.jsbridge.webview.contract.BuyVipContract;
import com.ksyun.android.ddlive.jsbridge.webview.model.JSBuyVipModel;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购买会员功能
 */

public class BuyVipPresenter implements BuyVipContract.Presenter {

    private Context mContext;

    public BuyVipPresenter(Context context) {
        this.mContext = context;
    }

    @Override
    public void buyVipAction(JSBuyVipModel model, final CallBackFunction callBackFunction) {
        // Only VipGoodsId is sent; the model's diamond price and name are not part of the request.
        UserApi.buyVipAction("finical_tag", model.VipGoodsId, new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse httpResponse) {
                if (callBackFunction != null) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("result", 0);
                        jsonObject.put("reason", httpResponse.body);
                        callBackFunction.onCallBack(jsonObject.toString());
                    } catch (JSONException e) {
                        // A JSONException drops the report, so the page gets no callback.
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                BaseResponse baseRsp = BaseParser.parseJsonObject(jsonObject, STBuyVipRsp.class);
                if (baseRsp.isSuccess()) {
                    STBuyVipRsp result = (STBuyVipRsp) baseRsp.getRspObject();
                    if (callBackFunction != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("result", 1);
                            // For example, a successful reply yields
                            // {"result":1,"reason":<EndTime>} as the string given to the page.
                            jsonObject2.put("reason", result.EndTime);
                            // The page is told first; user data is refreshed only if none of the
                            // put calls threw.
                            callBackFunction.onCallBack(jsonObject2.toString());
                            //刷新用户数据
                            UserInfoManager.refreshUserData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (callBackFunction != null) {
                        JSONObject jsonObject2 = new JSONObject();
                        try {
                            jsonObject2.put("result", 0);
                            // The reason is the server's failure message, so the page sees the
                            // refusal text rather than an HTTP body.
                            jsonObject2.put("reason", baseRsp.failMsg());
                            callBackFunction.onCallBack(jsonObject2.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }
}
