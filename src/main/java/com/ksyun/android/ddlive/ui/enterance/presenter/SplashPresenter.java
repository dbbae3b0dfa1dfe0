/*
 * Decides how the app opens after launch. checkCookie validates a stored login with the server and
 * opens home either logged in or logged out. loadStartPage picks a cached launch image to show.
 * checkCookie needs a non-empty cookie and a stored user with a non-zero id before it asks the
 * server; otherwise it goes straight to logged out. Each branch ends in exactly one openMain call.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.StartPageContract;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

public class SplashPresenter implements StartPageContract.StartPageNavigator{

    private final StartPageContract.StartPageView view;
    private final Context context;

    public SplashPresenter(StartPageContract.StartPageView view, Context context) {
        this.view = view;
        this.context = context;
    }


    @Override
    public void checkCookie() {
        //如果已经登录过，就查询cookie状态 然后执行跳过自动登录的逻辑
        String cookie = UserInfoManager.getCookie();
        // The checks are ordered so that getUserId() is reached only when getUserInfo() is
        // non-null.
        if (TextUtils.isEmpty(cookie)
                || UserInfoManager.getUserInfo() == null
                || UserInfoManager.getUserInfo().getUserId() == 0) {
            //跳过登录逻辑
            view.openMainLoggedOut();
        } else {
            UserApi.doCheckedCookieAction("splash_tag", cookie, new ResponseCallback() {

                @Override
                public void onFailure(HttpResponse error) {
                    // Every failure path opens home logged out, so startup always proceeds even
                    // when the cookie check fails.
                    view.openMainLoggedOut();
                }

                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse resp = BaseParser.parseJsonObject(response, QueryCookieStatResponse.class);
                    if (resp.isSuccess()) {
                        if(resp.getRspObject() != null) {
                            int mAccountStat =((QueryCookieStatResponse) resp.getRspObject()).AccountStat;
                            // The official flag is written to the stored user, which the earlier
                            // check found non-null, and then to preferences.
                            UserInfoManager.getUserInfo().setIsOfficial(((QueryCookieStatResponse) resp.getRspObject()).isOfficial());
                            //设置是否为官方帐号
                            PreferencesUtil.putBoolean(context, "is_official", ((QueryCookieStatResponse) resp.getRspObject()).isOfficial());
                            if ( mAccountStat == 1) {
                                // Only account state 1 with a valid cookie opens home logged in,
                                // with CanResume passed on.
                                view.openMainLoggedIn(((QueryCookieStatResponse) resp.getRspObject()).CanResume);
                            }else{
                                // Any AccountStat other than 1, a null payload, or a reply that is
                                // not a success opens home logged out.
                                view.openMainLoggedOut();
                            }
                        }else{
                            view.openMainLoggedOut();
                        }
                    } else {
                        view.openMainLoggedOut();
                    }
                }
            });
        }
    }

    @Override
    public void loadStartPage() {
        StartPageInfo startPageInfo = null;
        try {
            //起始页在有效期内且图片已缓存时才显示
            List<StartPageInfo> startPageInfoList = OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext)
                    .readObjects(StartPageInfo.class);

            for(StartPageInfo pageInfo : startPageInfoList){
                // The current time is taken in whole seconds for each entry and compared with the
                // entry's start and end times.
                int curtime = (int)(System.currentTimeMillis() / 1000);
                // Both bounds are strict, so an entry whose start equals now is not shown yet, and
                // the image file must exist on disk. The loop never breaks, so when several
                // entries qualify the last one in list order wins.
                if(pageInfo.getStartTime() < curtime &&
                        pageInfo.getEndTime() > curtime &&
                        pageInfo.getLocalImagePath() != null &&
                        new File(pageInfo.getLocalImagePath()).exists()){
                    startPageInfo = pageInfo;
                }
            }
        }catch (Exception e){
            // A read failure leaves startPageInfo null, as does finding no match, and the view
            // then receives null.
            e.printStackTrace();
        }

        view.showStartPage(startPageInfo);
    }
}
