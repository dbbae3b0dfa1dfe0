/*
 * Start screen that sets up the live client in the main process, checks permissions and login
 * state, and then opens home. onCreate calls initClient, a global config query, initPresenter and
 * checkPermissions in that order. When online, permissions are requested on Android 6.0 and up,
 * and then the presenter, which holds this activity as its view, checks the login cookie. When
 * offline, the stored cookie alone picks state 1 or 2 and calls onLoginStateChecked directly. That
 * callback stores the state in the static sLoginState, connects the IM for state 1, opens home and
 * finishes.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseNetworkActivity;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.contract.ToggleContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.StartPagePresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.ProcessUtil;
import com.ksyun.android.ddlive.utils.checkCookieUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

public class StartPageActivity extends BaseNetworkActivity implements ToggleContract.ToggleView {


    /**
     * Static, so the last login state stays readable after this activity finishes. The offline
     * path sets 1 when a cookie is stored and 2 when none is.
     */
    public static int sLoginState;
    /**
     * Stays 0, the int default, until onLoginStateChecked sets it.
     */
    private int finishedFlag;
    private StartPagePresenter presenter;

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    private void initClient() {
        String processName = ProcessUtil.getCurProcessName(getApplicationContext());
        String mainProcessName = this.getApplicationInfo().packageName;
        // Initializes the client only in the process named exactly as the package. For example, a
        // process whose name adds a ":" suffix to the package name skips it, and so does an empty
        // or null name.
        if(!TextUtils.isEmpty(processName)&&processName.equals(mainProcessName)) {
            KsyunLiveClient.init(getApplicationContext());
        }
    }

    private void connectIM() {
        presenter.connectIM();
    }

    private void checkLoginCookie() {
        presenter.checkLoginCookie();
        MobclickAgent.setScenarioType(StartPageActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    private void checkPermissions() {
        if(ConnectionUtil.isNetworkConnected(KsyunLiveClient.sApplicationContext)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Unlike the splash screen, there is no guard for a Dexter request already
                // running. A denied rationale shows a notice and then continues the request.
                Dexter.checkPermissions(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, getResources().getString(R.string.user_not_give_permission), 3500).show();
                        permissionToken.continuePermissionRequest();
                    }

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                        Log.e("DO_PERMISSION", ".....");
                        checkLoginCookie();
                    }
                }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
            } else {
                // Before Android 6.0, permissions come at install, so the cookie check runs at
                // once.
                Log.e("DO_PERMISSION", ".....");
                checkLoginCookie();
            }
        } else {
            if (!TextUtils.isEmpty(UserInfoManager.getCookie())) {
                // A stored cookie counts as logged in without reaching the server, and canResume
                // is false.
                onLoginStateChecked(1, false);
            } else {
                onLoginStateChecked(2, false);
            }
        }
    }

    private void initPresenter() {
        UserApi userApi = new UserApi();
        // The presenter gets a new UserApi, this activity as its ToggleView, and the application
        // context.
        presenter = new StartPagePresenter(userApi, this, this.getApplicationContext());
    }

    @Override
    public void onLoginStateChecked(int loginState, boolean canResume) {
        sLoginState = loginState;
        // Signed in (the cookie check answers later than onCreate): connect the IM.
        if(sLoginState==1) {
            connectIM();
        }
        // Home opens with both flags false for every login state and canResume value.
        RouterManager.getInstance(this).getService().openMain(false, false);
        // This flag marks that the activity finished through the login-state callback. onDestroy
        // uses it to cancel the presenter's pending work only in that case.
        finishedFlag = 1;
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the transition animation for this screen.
        overridePendingTransition(0, 0);
        setContentView(R.layout.ksyun_activity_start_page);
        // initClient runs before the permission check, which reads
        // KsyunLiveClient.sApplicationContext.
        initClient();
        checkCookieUtil.queryGlobalConfig();
        initPresenter();
        checkPermissions();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(finishedFlag!=0) {
            presenter.setCancelled(true);
        }
    }
}
