/*
 * Handles two startup jobs for the toggle view. checkLoginCookie reports login state as a code: 1
 * with the server's CanResume flag when logged in, or 2 with false when logged out. connectIM
 * connects to RongIM with the token stored in UserInfoManager, fetching one first when none is
 * stored. A token that fails to fetch, or that RongIM rejects, leads to retryGetToken, which
 * requests a new token and loops back through connectRongIM. retryCount and the cancelled flag
 * bound that loop.
 */
package com.ksyun.android.ddlive.ui.enterance.presenter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.bean.protocol.response.BaseResponse;
import com.ksyun.android.ddlive.bean.protocol.response.GetImTokenResponse;
import com.ksyun.android.ddlive.bean.protocol.response.QueryCookieStatResponse;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.net.callback.ResponseCallback;
import com.ksyun.android.ddlive.net.error.HttpResponse;
import com.ksyun.android.ddlive.protocol.apiImp.BaseParser;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.ui.enterance.contract.ToggleContract;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

import io.rong.imlib.RongIMClient;

import org.json.JSONObject;

/**
 * Listens to user actions from the UI, retrieves the data and updates the UI as required.
 */
public class StartPagePresenter {

    private final UserApi userApi;
    private final ToggleContract.ToggleView view;
    private final Context context;

    /**
     * Counts token re-requests over the presenter's whole life. Nothing in this class resets it,
     * so the limit is shared by every connectIM call.
     */
    private int retryCount = 0;
    // Used to check if the user has cancelled the tasks.
    private volatile boolean cancelled;

    public StartPagePresenter(UserApi userApi, ToggleContract.ToggleView view, Context context) {
        this.userApi = userApi;
        this.view = view;
        this.context = context;
    }

    /**
     * 连接融云
     */
    private void connectRongIM() {
        LogUtil.d("StartPagePresenter", "connect token = " + UserInfoManager.getToken());

        // The token is read from UserInfoManager when the connection starts, so requestRongIMToken
        // stores it before calling here.
        KsyunIMUtil.connect(UserInfoManager.getToken(), new RongIMClient.ConnectCallback() {

            public void logUserId(String userId) {
                LogUtil.d("StartPagePresenter", "userId = " + userId);
            }

            @Override
            public void onSuccess(String userId) {
                logUserId(userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // A connection error is only logged and does not trigger a retry; only a rejected
                // token does.
                LogUtil.e("StartPagePresenter", "connectRongIM onError errorCode = " + errorCode);
            }

            @Override
            public void onTokenIncorrect() {
                LogUtil.e("StartPagePresenter", "connectRongIM onTokenIncorrect  ");
                // The stored token is cleared first so that a later connectIM does not reuse the
                // rejected one.
                UserInfoManager.setToken(null);
                //token无效，重新请求
                retryGetToken();
            }
        });
    }

    /**
     * 异步请求融云token
     */
    private void requestRongIMToken() {
        UserApi.doGetRongIMToken("start_page_tag", new ResponseCallback() {
            @Override
            public void onFailure(HttpResponse error) {
                LogUtil.e("StartPagePresenter", "doGetTokenAction onFailure ksvcHttpError.getCode" + error.getStatusCode());
                LogUtil.e("StartPagePresenter", "doGetTokenAction onFailure ksvcHttpError.getMessage" + error.getBody());
                retryGetToken();
            }

            @Override
            public void onSuccess(JSONObject response) {
                BaseResponse resp = BaseParser.parseJsonObject(response, GetImTokenResponse.class);
                // Error 1020 shows a toast. This check is separate from the success test, so if
                // the reply is also not a success, the retry below runs as well.
                if (resp.getErrNo() == 1020) {
                    LogUtil.e("StartPagePresenter", "doGetTokenAction onFailure get token failure ");
                    Toast.makeText(context, context.getResources().getString(R.string.activity_live_token_upper_limit), Toast.LENGTH_SHORT).show();
                }
                if (resp.isSuccess()) {
                    // A good token is stored and used to connect right away.
                    UserInfoManager.setToken(((GetImTokenResponse) resp.getRspObject()).getToken());
                    connectRongIM();
                } else {
                    retryGetToken();
                }
            }
        });
    }

    private void retryGetToken() {
        // Cancellation is checked first, so once cancelled the presenter sends no further token
        // request.
        if (cancelled) {
            return;
        }

        // This allows four retries: counts 0, 1, 2 and 3 each pass and increment, and at 4 the
        // check stops. Failures after that end silently.
        if (retryCount > 3) {
            return;
        }

        retryCount++;
        requestRongIMToken();
    }

    public void checkLoginCookie() {
        //如果已经登录过，就查询cookie状态 然后执行跳过自动登录的逻辑
        String cookie = UserInfoManager.getCookie();
        // These are the same preconditions as SplashPresenter.checkCookie. Each outcome below
        // reports exactly one state to the view.
        if (TextUtils.isEmpty(cookie)
                || UserInfoManager.getUserInfo() == null
                || UserInfoManager.getUserInfo().getUserId() == 0) {
            //跳过登录逻辑
            view.onLoginStateChecked(2, false);
        } else {
            UserApi.doCheckedCookieAction("start_page_tag", cookie, new ResponseCallback() {

                @Override
                public void onFailure(HttpResponse error) {
                    view.onLoginStateChecked(2, false);
                }

                @Override
                public void onSuccess(JSONObject response) {
                    BaseResponse resp = BaseParser.parseJsonObject(response, QueryCookieStatResponse.class);
                    if (resp.isSuccess()) {
                        if(resp.getRspObject() != null) {
                            int mAccountStat =((QueryCookieStatResponse) resp.getRspObject()).AccountStat;
                            UserInfoManager.getUserInfo().setIsOfficial(((QueryCookieStatResponse) resp.getRspObject()).isOfficial());
                            //设置是否为官方帐号
                            PreferencesUtil.putBoolean(context, "is_official", ((QueryCookieStatResponse) resp.getRspObject()).isOfficial());
                            if ( mAccountStat == 1) {
                                // Only account state 1 reports logged in, passing CanResume
                                // through. Every other outcome reports 2 and false.
                                view.onLoginStateChecked(1, ((QueryCookieStatResponse) resp.getRspObject()).CanResume);
                            }else{
                                view.onLoginStateChecked(2, false);
                            }
                        }else{
                            view.onLoginStateChecked(2, false);
                        }
                    } else {
                        view.onLoginStateChecked(2, false);
                    }
                }
            });
        }
    }

    /**
     * Setting this to true stops later retries in retryGetToken. It does not stop requests already
     * sent or a connection already started.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void connectIM() {
        String token = UserInfoManager.getToken();
        // An empty or null token makes a server request first. A stored token is tried directly
        // and, if RongIM rejects it, replaced through the retry path.
        if (!TextUtils.isEmpty(token)) {
            connectRongIM();
        } else {
            requestRongIMToken();
        }
    }
}
