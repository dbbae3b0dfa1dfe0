/*
 * Dispatches messages from the web page's JS bridge to native actions: recharge, membership
 * purchase, login, the update dialog and opening a ranking entry. handleJsBridgeMsg switches on
 * the message type and hands the JSON parameters to a private handler, which parses them with the
 * shared Gson instance. Recharge goes to a new MyAccountJSBridgePresenter and the purchase to a
 * new BuyVipPresenter, each given the bridge callback so the result reaches the page. The activity
 * is used for dialogs and for opening the live player; the context is used for strings, network
 * checks and other routing.
 */
package com.ksyun.android.ddlive.jsbridge.webview.presenter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.jsbridge.webview.contract.BaseWebViewContract;
import com.ksyun.android.ddlive.jsbridge.webview.model.JSBuyVipModel;
import com.ksyun.android.ddlive.jsbridge.webview.model.JSCharmClickModel;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.pay.model.JSRechargeModel;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;

/**
 * 一些与js交互之间的P操作
 */

public class BaseWebViewPresenter {
    private Context mContext;
    private Gson mGson;
    private Activity mActivity;

    private BaseWebViewContract.View mView;

    public BaseWebViewPresenter(Context context, Activity activity, Gson gson, BaseWebViewContract.View view) {
        this.mContext = context;
        this.mActivity = activity;
        this.mGson = gson;
        this.mView = view;
    }

    public void handleJsBridgeMsg(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        // Any type not listed falls to default and is ignored, so the page gets no reply.
        switch (eventBridgeMsg.getMsgType()) {
            case 401://点击魅力贵族榜的条目，跳转的到用户个人主页或主播点播源
                jumpToUserInfo(eventBridgeMsg.getMsgParams());
                break;
            case 201://用户充值
                accountRecharge(eventBridgeMsg);
                break;
            case 501://购买Vip
                buyVip(eventBridgeMsg);
                break;
            case 601://js端登陆
                RouterManager.getInstance(mContext).getService().openLogin(false);
                break;
            // Shows the update dialog with both flags false; the message parameters are not read.
            case 302:
                AppUpdateUtils.showUpdateDialog(mActivity, false, false);
                break;
            default:
                break;
        }
    }

    private void accountRecharge(KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        String msgParams = eventBridgeMsg.getMsgParams();
        KsyLog.d("JS_BRIDGE", "充值:" + msgParams);
        // Gson returns null for null or empty input, which the null check below covers.
        JSRechargeModel model = mGson.fromJson(msgParams, JSRechargeModel.class);
        if (model != null) {
            if (!Utils.isNetworkAvailable(mContext)) {
                TopSnakeBarUtil.showSnakeBar(mContext.getString(R.string.account_not_network));
                // Without network the WeChat-pay loading is hidden, and the page's callback is not
                // called.
                mView.hideWechatPayLoading();
            } else {
                // A new presenter is made for each request; it picks WeChat or Alipay from the
                // model's trade way.
                new MyAccountJSBridgePresenter(mView, mActivity).accountRecharge(model, eventBridgeMsg.getCallback());
            }
        }
    }

    private void buyVip(final KsyunEventBus.EventBridgeMsg eventBridgeMsg) {
        KsyLog.d("JS_BRIDGE", "购买Vip:" + eventBridgeMsg.getMsgParams());
        // An empty parameter string is dropped before the network check, with no toast.
        if (!TextUtils.isEmpty(eventBridgeMsg.getMsgParams())) {
            final JSBuyVipModel vipModel = mGson.fromJson(eventBridgeMsg.getMsgParams(), JSBuyVipModel.class);
            if (vipModel != null) {
                if (!Utils.isNetworkAvailable(mContext)) {
                    TopSnakeBarUtil.showSnakeBar(mContext.getString(R.string.app_not_have_network));
                } else {
                    // Compares the price in diamonds with the cached balance: for example, a price
                    // of 300 with a balance of 200 shows the recharge prompt, while a price of 200
                    // with a balance of 200 shows the confirm dialog.
                    if (vipModel.Diamonds > UserInfoManager.getUserInfo().getUserDiamond()) {
                        DialogUtil.getInstants(mActivity).showVipDialog("", mContext.getString(R.string.no_noey_please_charge),
                                "", "", mContext.getString(R.string.cancel), mContext.getString(R.string.recharge), null, new DialogUtil.DialogButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        UmengUtils.reportCustomEvent(mContext,
                                                "money_recharge_entrance_event",
                                                "type",
                                                "home_personal_center_my_account_recharge");
                                        // The recharge button opens the payment screen; the
                                        // purchase itself is not sent on this path.
                                        RouterManager.getInstance(mContext).getService().openThirdPay();
                                        dialog.dismiss();
                                    }
                                });
                    } else {
                        DialogUtil.getInstants(mActivity).showVipDialog("", Constants.getVipName(vipModel.VipGoodsName),
                                Constants.getVipPriceAndBalance(vipModel.Diamonds, UserInfoManager.getUserInfo().getUserDiamond()),
                                "", mContext.getString(R.string.cancel), mContext.getString(R.string.confirm), null,
                                new DialogUtil.DialogButtonClick() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        // Network is checked again when confirm is clicked;
                                        // without it a toast shows and the dialog is not
                                        // dismissed.
                                        if (!Utils.isNetworkAvailable(mContext)) {
                                            TopSnakeBarUtil.showSnakeBar(mContext.getString(R.string.app_not_have_network));
                                        } else {
                                            BuyVipPresenter presenter = new BuyVipPresenter(mContext);
                                            // The model and the bridge callback are final, so the
                                            // click handler can capture them.
                                            presenter.buyVipAction(vipModel, eventBridgeMsg.getCallback());
                                            dialog.dismiss();
                                        }

                                    }
                                });
                    }
                }
            }
        }
    }

    /**
     * Passes the room id, url, user name, HDL url and open id; the remaining arguments are fixed
     * values.
     */
    public void jumpToLivePlayer(JSCharmClickModel clickModel) {
        RouterManager.getInstance(mActivity).getService().openLiveHome(clickModel.getRoomId(), -1, -1, "",
                clickModel.getUrl(), 0, clickModel.getUserName(),
                clickModel.getHdlPlayUrl(), clickModel.getOpenId(), "", 0, "");
    }

    private void jumpToUserInfo(String msgParams) {
        KsyLog.d("JS_BRIDGE", "点击榜单头像 msgParams -->:" + msgParams);
        JSCharmClickModel clickModel = mGson.fromJson(msgParams, JSCharmClickModel.class);
        KsyLog.d("JS_BRIDGE", "点击榜单头像:model.toString() ---> " + clickModel);
        if (clickModel != null) {
            // Live entries open the player only while the stored statue_is_living value is 2,
            // which is also the default when it is unset; any other value makes the click do
            // nothing.
            if (clickModel.getLiveType() == 1) {
                int statue_is_living = PreferencesUtil.getInt("statue_is_living", 2);
                if (statue_is_living == 2) {
                    jumpToLivePlayer(clickModel);
                }
            } else {
                // Non-live entries open the profile by open id.
                RouterManager.getInstance(mContext).getService().openUserInfo(clickModel.getOpenId(), "");
            }
        }
    }
}
