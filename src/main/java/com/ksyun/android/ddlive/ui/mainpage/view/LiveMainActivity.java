package com.ksyun.android.ddlive.ui.mainpage.view;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.protocol.response.STQueryMyVipInfoRsp;
import com.ksyun.android.ddlive.eventbus.KsyunEventBus;
import com.ksyun.android.ddlive.im.IMManager;
import com.ksyun.android.ddlive.location.LocationHelper;
import com.ksyun.android.ddlive.protocol.apiImp.HomePageApi;
import com.ksyun.android.ddlive.protocol.apiImp.UniversalApi;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.push.KsyunPushProcessManager;
import com.ksyun.android.ddlive.route.AppRoutes;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.mainpage.contract.MainPageContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.LiveMainPresenter;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.module.switcher.TabHostSwitcher;
import com.ksyun.android.ddlive.ui.widget.KsyunFragmentTabHost;
import com.ksyun.android.ddlive.utils.Constants;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.DialogUtil;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主界面 (route ksyapp://route/main): the bottom tab host built by TabHostSwitcher from the UI
 * module config, and the view of LiveMainPresenter. The publish tab runs the anchor audit check
 * and then opens the streamer.
 */
public class LiveMainActivity extends BaseEventActivity implements MainPageContract.MainPageView,
        View.OnClickListener {

    private KsyunFragmentTabHost tabHost;
    private TabHostSwitcher tabHostSwitcher;
    private LiveMainPresenter presenter;

    /**
     * IS_MAIN_CLEAR: opened after a login or registration; the home tab is shown.
     */
    private boolean isMainClear;
    /**
     * KEY_CAN_RESUME: the server still holds an unfinished live of this user.
     */
    private boolean canResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readParams(getIntent());
        setContentView(ModuleLayoutSwitcher.getLiveMainLayoutByType());

        tabHost = (KsyunFragmentTabHost) findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), R.id.container);
        // The publish tab image forwards its clicks to this activity.
        tabHostSwitcher = new TabHostSwitcher(this, tabHost, this);

        presenter = new LiveMainPresenter(new UserApi(), new UniversalApi(), this, new HomePageApi(), this);
        presenter.queryUserInfo();
        presenter.loadBlackList();
        presenter.loadStartPages();
        presenter.querySyncMessage();
        // The IM connection (token from /message/getimtoken) carries private letters and, once
        // connected, syncs the system messages.
        IMManager.getInstance(getApplicationContext()).initIMConnection();
        startHeartBeatCheckCookies();
        KsyunPushProcessManager.getInstance().init(this);
        // The start-up update prompt: shown once the new version is downloaded.
        AppUpdateUtils.showUpdateDialog(this, true, true);

        if (canResume) {
            showResumeLiveDialog();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readParams(intent);
        if (isMainClear) {
            tabHost.setCurrentTab(0);
        }
        if (canResume) {
            showResumeLiveDialog();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.setVisible(true);
        presenter.sendRoomState();
        presenter.loadUnreadMsgCount();
    }

    @Override
    protected void onPause() {
        presenter.setVisible(false);
        super.onPause();
    }

    private void readParams(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null && uri.isHierarchical()) {
            isMainClear = uri.getBooleanQueryParameter("IS_MAIN_CLEAR", false);
            canResume = uri.getBooleanQueryParameter(Constants.KEY_CAN_RESUME, false);
        } else {
            isMainClear = false;
            canResume = false;
        }
    }

    private AppRoutes routes() {
        return RouterManager.getInstance(this).getService();
    }

    /**
     * Offers to go back to the unfinished live; declining ends it on the server.
     */
    private void showResumeLiveDialog() {
        canResume = false;
        DialogUtil.getInstants(this).CreateDialog(getString(R.string.activity_my_manager_dialog_title),
                "您有一场未结束的直播，是否继续直播？", getString(R.string.cancel), getString(R.string.confirm),
                new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        presenter.giveUpLiveStream();
                    }
                }, new DialogUtil.DialogClick() {
                    @Override
                    public void onClick() {
                        routes().openStreamerHome(true);
                    }
                }, false);
    }

    /**
     * Publish tab: go live once the anchor audit allows it.
     */
    @Override
    public void onClick(View v) {
        presenter.checkAnchorAudit();
    }

    /**
     * Shows the unread state on the tab that tracks messages; any count above zero counts as
     * unread.
     */
    public void changeMessageViewBg(int num) {
        if (tabHostSwitcher != null) {
            tabHostSwitcher.changeMessageViewBg(num);
        }
    }

    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.please_waiting));
    }

    @Override
    public void hideLoading() {
        hideProgressDialog();
    }

    @Override
    public void showMessage(String message) {
        showSnackBar(message, false);
    }

    @Override
    public void showUnreadCount(int count) {
        changeMessageViewBg(count);
    }

    @Override
    public void refreshPage() {
        presenter.queryUserInfo();
        presenter.loadUnreadMsgCount();
    }

    @Override
    public void navigateToLive() {
        routes().openStreamerHome(false);
    }

    @Override
    public void showAuditStatus(int type, String reason) {
        routes().openAnchorAuthority(type, reason);
    }

    @Override
    public void onCameraPermissionGranted() {
        routes().openStreamerHome(false);
    }

    @Override
    public void showCameraRationale() {
        showMessage(getString(R.string.anchor_permission_denied));
    }

    /**
     * Asks for the location permission and then starts locating, so the city is known before going
     * live.
     */
    @Override
    public void checkGpsPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            // Dexter takes one request at a time; a running one (e.g. the camera check) wins.
            if (Dexter.isRequestOngoing()) {
                return;
            }
            Dexter.checkPermissions(new MultiplePermissionsListener() {
                @Override
                public void onPermissionsChecked(MultiplePermissionsReport report) {
                    if (report.areAllPermissionsGranted()) {
                        LocationHelper.startLocation(getApplicationContext());
                    }
                }

                @Override
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions,
                                                               PermissionToken token) {
                    token.continuePermissionRequest();
                }
            }, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        } else {
            LocationHelper.startLocation(getApplicationContext());
        }
    }

    /**
     * VIP ends within level days: offer to renew it, or to recharge when the balance is too low.
     */
    @Override
    public void showVipWarning(int level, final STQueryMyVipInfoRsp vipInfo) {
        if (isFinishing()) {
            return;
        }
        final boolean enough = vipInfo.DiamondsBalance >= vipInfo.Diamonds;
        DialogUtil.getInstants(this).showVipDialog(Constants.getVipExpireTime(level),
                Constants.getVipName(vipInfo.VipGoodsName),
                Constants.getVipPriceAndBalance(vipInfo.Diamonds, vipInfo.DiamondsBalance), "",
                getString(R.string.cancel), getString(enough ? R.string.confirm : R.string.recharge),
                null, new DialogUtil.DialogButtonClick() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        if (enough) {
                            presenter.buyVip(vipInfo.VipGoodsId);
                        } else {
                            routes().openThirdPay();
                        }
                        dialog.dismiss();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventPrivateMsg event) {
        presenter.loadUnreadMsgCount();
    }

    /**
     * "Go live" from other screens (e.g. my releases) takes the publish path.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventQueryAuditState event) {
        presenter.checkAnchorAudit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventShowTab event) {
        tabHost.getTabWidget().setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KsyunEventBus.EventHideTab event) {
        tabHost.getTabWidget().setVisibility(View.GONE);
    }

    @Override
    protected void onShowNetworkConnectUI() {
        // Reload what failed while offline.
        presenter.queryUserInfo();
    }

    @Override
    protected void onShowNetworkDisconnectUI() {
        showSnackBar(getString(R.string.network_no_net), false);
    }
}
