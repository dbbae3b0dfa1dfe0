/*
 * Splash screen that decides where the embedded SDK opens. With a host token, it stores the token
 * as the cookie and asks the presenter to resolve an id; otherwise it asks the presenter to
 * validate the stored cookie. The presenter answers through the three jump methods. Each opens a
 * screen through the router and finishes this activity, so the splash leaves the back stack. It
 * also reports page start and end to an analytics agent and shows a snackbar when the network
 * drops.
 */
package com.ksyun.android.ddlive.sdk.enterance;

import android.os.Bundle;
import android.text.TextUtils;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.enterance.contract.EntranceContract;
import com.ksyun.android.ddlive.sdk.enterance.presenter.EntrancePresenter;
import com.ksyun.android.ddlive.utils.TopSnakeBarUtil;
import com.ksyun.android.ddlive.utils.checkCookieUtil;
import com.umeng.analytics.MobclickAgent;

public class EntranceActivity extends BaseEventActivity implements EntranceContract.View {

    private EntranceContract.Presenter mPresenter;

    private static final String TAG = EntranceActivity.class.getSimpleName();


    private void initMVP() {
        // The presenter receives this activity both as its view and as its context.
        mPresenter = new EntrancePresenter(this, this);
        MobclickAgent.setScenarioType(EntranceActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    public void jumpToKsyunRegisterInfo() {
        RouterManager.getInstance(EntranceActivity.this).getService().openRegisterInfo("", "", String.valueOf(-1));
        finish();
    }

    @Override
    public void jumpToLiveMain() {
        RouterManager.getInstance(EntranceActivity.this).getService().openMain(false, false);
        finish();
    }

    @Override
    public void jumpToLogin() {
        RouterManager.getInstance(EntranceActivity.this).getService().openLogin(false);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set after super.onCreate but before setContentView, so the layout inflates
        // with the splash style.
        setTheme(R.style.The_Splash);
        setContentView(R.layout.ksyun_activity_splash);
        checkCookieUtil.queryGlobalConfig();
        initMVP();
        // These debug lines dereference the configuration and its user info. setConfiguration,
        // with user info set, must therefore have run before this activity starts.
        LogUtil.d(">>>", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getName());
        LogUtil.d(">>>", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getAvatarUrl());
        LogUtil.d(">>>", KsyunLiveClient.getClientConfiguration().getClientUserInfo().getSex() + "");
        // Without a host token the SDK's own sign-in decides: the stored cookie, else login.
        if (TextUtils.isEmpty(KsyunLiveClient.getClientConfiguration().getToken())) {
            mPresenter.judgeCookie();
            return;
        }
        // The token is stored as the cookie here and again inside getOpenIdByToken.
        UserInfoManager.setCookie(KsyunLiveClient.getClientConfiguration().getToken());
        mPresenter.getOpenIdByToken();
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onShowNetworkDisconnectUI() {
        TopSnakeBarUtil.showSnakeBar(
                getResources().getString(R.string.no_network_hint),
                findViewById(android.R.id.content)
        );
    }

    @Override
    protected void onShowNetworkConnectUI() {
    }
}
