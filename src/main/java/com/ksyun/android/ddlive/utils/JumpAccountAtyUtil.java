/*
 * Builds the account-page URL from the global account base URL plus the current user's id,
 * URL-encoded cookie and business id. It also opens third-party payment through the router's
 * service.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.net.Uri;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.log.LogUtil;

/**
 * 跳转到账户管理页面
 */
public class JumpAccountAtyUtil {

    public static String getAccountHtml() {
        // ClientSysType is fixed at 2, and only the cookie is URL-encoded, so the user id and
        // business id go in as their plain string form.
        String url = GlobalInfo.getMyAccountUrl()
                + "?OpenId=" + UserInfoManager.getUserInfo().getUserId()
                + "&ClientSysType=2"
                + "&UserKey=" + Uri.encode(UserInfoManager.getCookie())
                + "&BusinessId=" + UserInfoManager.getBusinessId();

        // the user key is kept out of the log
        LogUtil.d("dev:accountUrl", url.substring(0, url.indexOf("&UserKey=")));
        return url;
    }

    public static void jumpChargeAty(Context context){
        RouterManager.getInstance(context).getService().openThirdPay();
    }

}
