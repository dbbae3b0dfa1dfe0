/*
 * Decides whether the ad page leads to the main screen or to login by checking the stored cookie
 * with the server. judgeCookie first requires a non-empty cookie and a loaded user with a non-zero
 * id; otherwise it goes straight to login. On a server reply it stores the official flag in the
 * user info and in preferences, then routes by account status. Each path shown ends in exactly one
 * navigation call on the view.
 */
package com.ksyun.android.ddlive.jsbridge.webview.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.jsbridge.webview.contract.ADHtmlContract;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import org.json.JSONObject;

public class ADHtmlPresenter implements ADHtmlContract.Presenter {

    private ADHtmlContract.View mView;
    private Context mContext;

    public ADHtmlPresenter(ADHtmlContract.View view, Context context) {
        this.mView = view;
        this.mContext = context;
    }

    @Override
    public void judgeCookie() {
        //存在cookie时向服务端校验
        String cookie = UserInfoManager.getCookie();
        // The null check on getUserInfo must come before getUserId, or a missing user would throw
        // here instead of going to login.
        if (!TextUtils.isEmpty(cookie) && UserInfoManager.getUserInfo() != null
                && UserInfoManager.getUserInfo().getUserId() != 0) {
            UserApi.doCheckedCookieAction("ad_html_page_tag", cookie, new ResponseCallback() {
                @Override
                public void onFailure(HttpResponse httpResponse) {
                    mView.jumpToLogin();
                }

                @Override
                public void onSuccess(JSONObject jsonObject) {
                    BaseResponse baseRsp = BaseParser.parseJsonObject(jsonObject, QueryCookieStatResponse.class);
                    // Only a successful reply with a body and an AccountStat of 1 opens main; a
                    // failed parse, an empty body or any other status goes to login.
                    if (baseRsp.isSuccess()) {
                        if (baseRsp.getRspObject() != null) {
                            int accountStat = ((QueryCookieStatResponse) baseRsp.getRspObject()).AccountStat;
                            // The official flag is saved even when the account status then sends
                            // the user to login.
                            UserInfoManager.getUserInfo().setIsOfficial(((QueryCookieStatResponse) baseRsp.getRspObject()).isOfficial());
                            PreferencesUtil.putBoolean(mContext, "is_official", ((QueryCookieStatResponse) baseRsp.getRspObject()).isOfficial());
                            if (accountStat == 1) {
                                // CanResume from the reply is passed through unchanged to the
                                // view.
                                mView.jumpToMain((((QueryCookieStatResponse) baseRsp.getRspObject()).CanResume));
                            } else {
                                mView.jumpToLogin();
                            }
                        } else {
                            mView.jumpToLogin();
                        }
                    } else {
                        mView.jumpToLogin();
                    }
                }
            });
        } else {
            mView.jumpToLogin();
        }
    }
}
