/*
 * Handles the settings screen's actions. logout asks the server to end the session. Only when the
 * reply reports success does it tear down local session state and send the user back to login. Any
 * failure, whether transport or server-side, shows the same retry message and turns the logout
 * control back on. The other public methods just forward menu taps to the view.
 */
package com.ksyun.android.ddlive.ui.mainpage.presenter;

import android.content.Context;

import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.push.KsyunPushProcessManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.mainpage.contract.SettingsContract.LogoutView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 登出部分Presenter,处理登出接口调用
 */
public class LogoutPresenter {

    private LogoutView view;
    private UserApi userApi;
    private Context context;

    public LogoutPresenter(UserApi userApi, LogoutView logoutView, Context context) {
        this.userApi = userApi;
        this.view = logoutView;
        this.context = context;
    }

    /**
     * The result arrives only through the callback, so nothing here runs after the request
     * returns; the tag is a fixed string.
     */
    public void logout(){
        String tag = "setup_tag";
        userApi.doLogout(tag,new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                view.showMessage("退出失败,请稍后再试!");
                // Lets the user try again; the success path skips this because the view is
                // restarted to login instead.
                view.setLogoutEnabled(true);
            }

            @Override
            public void onSuccess(JSONObject responseJson) {
                // No response class is given, so only the header's success flag is read from the
                // reply.
                BaseResponse baseResponse = BaseParser.parseJsonObject(responseJson,null);
                if(baseResponse.isSuccess()){
                    // Teardown runs in this order: broadcast the logout event, disconnect and log
                    // out IM, disable push, clear stored user info, then switch the database. The
                    // view is restarted only after all of these.
                    EventBus.getDefault().post(new  KsyunEventBus.EventLogout());
                    KsyunIMUtil.disconnect();
                    KsyunIMUtil.logout();
                    //注销时取消推送绑定
                    KsyunPushProcessManager.getInstance().disablePush(context.getApplicationContext());
                    //清除用户信息
                    UserInfoManager.clearUserInfo();
                    //根据帐号切换数据库
                    OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext).changeAccount();
                    view.restartToLogin();
                }else{
                    view.showMessage("退出失败,请稍后再试!");
                    view.setLogoutEnabled(true);
                }
            }

        });

    }
    public void onMessageAlertClick(){
        view.openMessageRemindPage();
    }
    public void onAboutClick(){
        view.openAboutPage();
    }
    public void onFeedbackClick(){
        view.openFeedbackPage();
    }
    public void onBlacklistClick(){
        view.openBlacklistPage();
    }
    public void onManagerClick(){
        view.openManagerPage();
    }
}
