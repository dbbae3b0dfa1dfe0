/*
 * Settings screen that sends each row tap to a LogoutPresenter and opens other pages through
 * RouterManager when the presenter calls back. onCreate reads the user's identity from the
 * "identity" query parameter of the intent's data URI. Only when that URI is present does it set
 * the layout, wire the views and create the presenter. An optional skin for the settings page
 * recolors the toolbar, the item labels and the exit button. Logout first asks for confirmation
 * and disables the exit row, and setLogoutEnabled lets the presenter switch it back. onResume and
 * onPause report page start and end to Umeng analytics under TAG.
 */
package com.ksyun.android.ddlive.ui.mainpage.view.myinfo;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseEventActivity;
import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.protocol.apiImp.UserApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.ui.enterance.view.StartPageActivity;
import com.ksyun.android.ddlive.ui.mainpage.contract.SettingsContract;
import com.ksyun.android.ddlive.ui.mainpage.presenter.LogoutPresenter;
import com.ksyun.android.ddlive.ui.mainpage.view.maintab.MainTabButtonStyleUtil;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.ui.module.bean.base.ModuleItem;
import com.ksyun.android.ddlive.ui.module.switcher.ModuleLayoutSwitcher;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.DialogUtil;
import com.ksyun.android.ddlive.utils.UmengUtils;
import com.ksyun.android.ddlive.utils.Utils;
import com.umeng.analytics.MobclickAgent;

/**
 * <设置界面>
 */
public class MySetUpActivity extends BaseEventActivity implements View.OnClickListener, SettingsContract.LogoutView {

    private static final String TAG = MySetUpActivity.class.getSimpleName();
    /**
     * Created last in onCreate, after the views exist, and only when the intent carries a data
     * URI.
     */
    LogoutPresenter presenter;
    private LinearLayout messageAlertLayout;
    private LinearLayout aboutLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout blacklistLayout;
    private RelativeLayout exitLoginLayout;
    private TextView exitLoginText;
    private Toolbar toolbar;
    /**
     * Always this activity; it is set before initViews because the exit-button drawable is loaded
     * through it.
     */
    private Context context;
    /**
     * Parsed from the intent URI's "identity" parameter and left at 0 when the URI string is
     * empty; only the value 2 reveals the manager row.
     */
    private int userIdentity;
    private TextView messageAlertText;
    private TextView managerText;
    private TextView blacklistText;
    private TextView aboutText;
    private TextView feedbackText;
    private LinearLayout managerLayout;
    private int pageType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Uri uri = this.getIntent().getData();
        if (uri != null) {
            String intentString = uri.toString();
            if (!TextUtils.isEmpty(intentString)) {
                // For example, a query of identity=2 gives userIdentity 2.
                userIdentity = Integer.parseInt(uri.getQueryParameter("identity"));
            }
            LogUtil.d(TAG, "MySetUpActivity  userIdentity = " + userIdentity);
            // The module switcher chooses the layout, so every view ID looked up in initViews and
            // initToolbar must exist in whichever layout it returns.
            setContentView(ModuleLayoutSwitcher.getMySetupLayoutByType());
            // Uses the same page URI string as the three style lookups in initViews.
            pageType = KsyunUIModule.getInstance().getPageTypeByPageUri("ksyapp://route/settup");
            context = MySetUpActivity.this;
            initToolbar();
            initViews();
            UserApi userApi = new UserApi();
            // The presenter receives the API object, this activity as its LogoutView, and the
            // context.
            presenter = new LogoutPresenter(userApi, this, context);
        }
    }


    private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ImageButton backImageButton = (ImageButton) findViewById(R.id.ib_back_btn);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("设置");
        Utils.modifyToolbarStyle(toolbar, title);
        backImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initViews() {
        messageAlertLayout = (LinearLayout) findViewById(R.id.ll_message_alert);
        aboutLayout = (LinearLayout) findViewById(R.id.ll_about);
        feedbackLayout = (LinearLayout) findViewById(R.id.ll_feedback);
        exitLoginLayout = (RelativeLayout) findViewById(R.id.exit_login_btn);
        exitLoginText = (TextView) findViewById(R.id.exit_login_text);
        blacklistLayout = (LinearLayout) findViewById(R.id.ll_my_blacklist);
        managerLayout = (LinearLayout) findViewById(R.id.ll_my_manager);
        messageAlertText = ((TextView) findViewById(R.id.message_alert_text));
        managerText = ((TextView) findViewById(R.id.my_manager_text));
        blacklistText = ((TextView) findViewById(R.id.my_blacklist_text));
        aboutText = ((TextView) findViewById(R.id.about_text));
        feedbackText = ((TextView) findViewById(R.id.feedback_text));


        // The manager row and its divider line are made visible only for identity 2; otherwise
        // they keep the visibility set in the layout.
        if (userIdentity == 2) {
            managerLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_my_manager_line).setVisibility(View.VISIBLE);
        }
        //皮肤切换
        KsyLog.d("mPageType = " + pageType);
        if (pageType == 0) {
        } else if (pageType == 1) {
            // Each of the three style lookups is checked separately, so a missing item or a null
            // style skips only that part of the skin. This one sets the toolbar background color.
            ModuleItem moduleItemByPageUri = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/settup", "SetNaviView");
            if (moduleItemByPageUri != null && moduleItemByPageUri.getStyle() != null) {
                KsyLog.d("colorInt = " + moduleItemByPageUri.getStyle().getBgColorInt());
                toolbar.setBackgroundColor(moduleItemByPageUri.getStyle().getBgColorInt());
            }
            // One text color from the "SetItem" style is applied to all five item labels.
            ModuleItem moduleItemByPageUri2 = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/settup", "SetItem");
            if (moduleItemByPageUri2 != null && moduleItemByPageUri2.getStyle() != null) {
                KsyLog.d("colorInt = " + moduleItemByPageUri2.getStyle().getTxtColorInt());
                messageAlertText.setTextColor(moduleItemByPageUri2.getStyle().getTxtColorInt());
                managerText.setTextColor(moduleItemByPageUri2.getStyle().getTxtColorInt());
                blacklistText.setTextColor(moduleItemByPageUri2.getStyle().getTxtColorInt());
                aboutText.setTextColor(moduleItemByPageUri2.getStyle().getTxtColorInt());
                feedbackText.setTextColor(moduleItemByPageUri2.getStyle().getTxtColorInt());
            }

            ModuleItem exitItem = KsyunUIModule.getInstance().getModuleItemByPageUriAndTagLevel1("ksyapp://route/settup", "ExitTextItem");
            if (exitItem != null && exitItem.getStyle() != null) {
                KsyLog.d("exitItem.getStyle() = " + exitItem.getStyle());
                // The exit row's background combines the ksyun_shape_loginout_button_1 drawable
                // with the style, and its text color comes from the same style.
                MainTabButtonStyleUtil.applyLayoutBackground(exitLoginLayout, context.getResources().getDrawable(R.drawable.ksyun_shape_loginout_button_1), exitItem.getStyle());
                exitLoginText.setTextColor(exitItem.getStyle().getTxtColorInt());
            }
        }

        // All six rows share this activity's onClick, which tells them apart by view ID.
        messageAlertLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        exitLoginLayout.setOnClickListener(this);
        blacklistLayout.setOnClickListener(this);
        managerLayout.setOnClickListener(this);
    }

    @Override
    public void navigateToLogin() {
        RouterManager.getInstance(MySetUpActivity.this).getService().openLogin(true);
    }


    @Override
    public void showMessage(String msg) {
        // Shown for 3500 ms using the SDK's application context rather than this activity.
        KsyunTopSnackBar.make(KsyunLiveClient.sApplicationContext, msg, 3500).show();
    }

    @Override
    public void setLogoutEnabled(boolean enabled) {
        // Re-enables or disables the exit row that the logout confirmation turns off.
        exitLoginLayout.setEnabled(enabled);
    }

    @Override
    public void openAboutPage() {
        // The logged URL is not passed on; the router opens the about page with no arguments.
        KsyLog.d("GlobalInfo.getAbout_url() = " + GlobalInfo.getAbout_url());
        RouterManager.getInstance(MySetUpActivity.this).getService().openAbout();
    }

    @Override
    public void openFeedbackPage() {
        KsyLog.d("GlobalInfo.getFeedbackUrl() = " + GlobalInfo.getFeedbackUrl());
        RouterManager.getInstance(MySetUpActivity.this).getService().openFeedback(true, true);
    }

    @Override
    public void restartToLogin() {
        //重启回登录主页
        stopHeartBeatCheckCookies();
        Intent loginIntend = new Intent();
        StartPageActivity.sLoginState = 2;
        RouterManager.getInstance(MySetUpActivity.this).getService().openLogin(true);
    }

    @Override
    public void openMessageRemindPage() {
        RouterManager.getInstance(MySetUpActivity.this).getService().openMessageSetup();
    }

    @Override
    public void openBlacklistPage() {
        RouterManager.getInstance(MySetUpActivity.this).getService().openBlackList();
    }

    @Override
    public void openManagerPage() {
        RouterManager.getInstance(MySetUpActivity.this).getService().openMyManager();
    }

    @Override
    protected void onShowNetworkConnectUI() {

    }

    @Override
    protected void onShowNetworkDisconnectUI() {

    }

    @Override
    public void onClick(View v) {
        // Each branch reports "personal_center_setting_click_event" with a "type" value naming the
        // row, then hands the action to the presenter; IDs that match no row do nothing.
        int id = v.getId();
        if (id == R.id.ll_message_alert) {
            //消息提醒
            UmengUtils.reportCustomEvent(this, "personal_center_setting_click_event", "type", "message_remind");
            presenter.onMessageAlertClick();
        } else if (id == R.id.ll_about) {
            //关于
            UmengUtils.reportCustomEvent(this, "personal_center_setting_click_event", "type", "about");
            presenter.onAboutClick();
        } else if (id == R.id.ll_feedback) {
            //意见反馈
            UmengUtils.reportCustomEvent(this, "personal_center_setting_click_event", "type", "feedback");
            presenter.onFeedbackClick();
        } else if (id == R.id.exit_login_btn) {
            //退出登录
            UmengUtils.reportCustomEvent(this, "personal_center_setting_click_event", "type", "logout");
            // Logout does not run until the user confirms, and cancelling leaves the row enabled.
            DialogUtil.getInstants(this)
                    .CreateDialog("您确定退出吗？", "取消", "确定", new DialogUtil.DialogClick() {
                        @Override
                        public void onClick() {
                            // Disabled before calling logout so the row cannot start a second
                            // logout while one is in progress.
                            exitLoginLayout.setEnabled(false);
                            presenter.logout();
                        }
                    });
        } else if (id == R.id.ll_my_blacklist) {
            //我的黑名单
            UmengUtils.reportCustomEvent(this, "personal_center_setting_click_event", "type", "blacklist");
            presenter.onBlacklistClick();
        } else if (id == R.id.ll_my_manager) {
            //我的管理员
            UmengUtils.reportCustomEvent(this, "personal_center_setting_click_event", "type", "my_room_manager");
            presenter.onManagerClick();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with onPageEnd and onPause in onPause, both using TAG as the page name.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }
}
