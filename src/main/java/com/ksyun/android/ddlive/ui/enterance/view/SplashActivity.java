/*
 * Splash screen that may show a start-page ad for a set stay time and then routes to the home
 * screen. onCreate creates the presenter before initAdView, because initAdView asks it to load the
 * start page right away. The presenter answers through showStartPage and the open-main callbacks.
 * Three callers lead to checkPermissionsAndProceed: a null start page, the skip label, and a timer
 * task after the stay time. When online, it requests runtime permissions on Android 6.0 and up and
 * then has the presenter check the cookie. When offline, the stored cookie chooses logged-in or
 * logged-out home. The timer and its task are shared state, cancelled when the screen proceeds,
 * opens the ad or is destroyed.
 */
package com.ksyun.android.ddlive.ui.enterance.view;

import android.Manifest;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.ksyun.android.ddlive.R;
import com.ksyun.android.ddlive.base.activity.BaseActivity;
import com.ksyun.android.ddlive.bean.business.StartPageInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;
import com.ksyun.android.ddlive.image.ImageLoadUtil;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.ui.enterance.contract.StartPageContract;
import com.ksyun.android.ddlive.ui.enterance.presenter.SplashPresenter;
import com.ksyun.android.ddlive.ui.widget.topsnackbar.KsyunTopSnackBar;
import com.ksyun.android.ddlive.utils.AppUpdateUtils;
import com.ksyun.android.ddlive.utils.ConnectionUtil;
import com.ksyun.android.ddlive.utils.checkCookieUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseActivity implements StartPageContract.StartPageView {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private TextView skipView;
    private SimpleDraweeView adImage;
    private StartPageInfo startPageInfo;

    /**
     * Runs a SplashTimerTask once the stay time is over. It is cancelled on proceed and on ad
     * open, and set to null in onDestroy.
     */
    private Timer timer = new Timer();
    private StartPageContract.StartPageNavigator presenter;

    private void initAdView() {
        adImage = (SimpleDraweeView) findViewById(R.id.ad_image);
        skipView = (TextView) findViewById(R.id.tv_skip_adv);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabling the label stops more taps from starting another permission request or
                // navigation.
                skipView.setEnabled(false);
                checkPermissionsAndProceed();
            }
        });
        // The presenter loads the start page as soon as the views exist. Its
        // callback decides between showStartPage and the other navigation paths.
        presenter.loadStartPage();
    }

    private void initPresenter() {
        presenter = new SplashPresenter(this, getApplicationContext());
    }

    private void checkPermissionsAndProceed() {

        if(ConnectionUtil.isNetworkConnected(getApplicationContext())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // If a Dexter request is already running, no new request starts, and this call
                // only cancels the timer below.
                if (!Dexter.isRequestOngoing()) {
                    Dexter.checkPermissions(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            KsyunTopSnackBar.make(SplashActivity.this.getApplicationContext(), getResources().getString(R.string.user_not_give_permission), 3500).show();
                            KsyLog.d("SplashActivity  onPermissionRationaleShouldBeShown ");
                            // If the user needs a rationale, the request goes on after the
                            // notice, so the flow can still reach home.
                            permissionToken.continuePermissionRequest();
                        }

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            // The report is not inspected, so the cookie check runs whether
                            // permissions were granted or denied.
                            checkCookie();
                        }
                    }, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
                }
            } else {
                // Before Android 6.0, permissions are granted at install, so the flow goes
                // straight to the cookie check.
                checkCookie();
            }
        } else {
            // When offline, a stored cookie picks openMainLoggedIn(false) and no cookie picks
            // openMainLoggedOut. Both open home and finish.
            if (!TextUtils.isEmpty(UserInfoManager.getCookie())) {
                openMainLoggedIn(false);
            } else {
                openMainLoggedOut();
            }
        }

        // Cancelling here keeps the scheduled task from running this method again after a skip or
        // a null start page. When the task itself is the caller, this just ends the timer.
        if(timer!=null) {
            timer.cancel();
        }
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    private void checkCookie() {
        presenter.checkCookie();
        // The analytics scenario type is set right after the cookie check starts.
        MobclickAgent.setScenarioType(SplashActivity.this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }


    @Override
    public void openMainLoggedOut() {
        RouterManager.getInstance(this).getService().openMain(false, false);
        finish();
    }

    @Override
    public void showStartPage(StartPageInfo startPageInfo) {
        if (startPageInfo == null) {
            checkPermissionsAndProceed();
        } else {
            skipView.setVisibility(View.VISIBLE);
            this.startPageInfo = startPageInfo;
            adImage.setVisibility(View.VISIBLE);
            ImageLoadUtil.loadImage(adImage, "file://" + startPageInfo.getLocalImagePath());
            timerTask = new SplashTimerTask(SplashActivity.this);
            // Timer.schedule takes the delay in milliseconds. For example, a stay time of 3000
            // proceeds about 3 seconds later, unless skip or an ad tap comes first.
            timer.schedule(timerTask, startPageInfo.getStayTime());
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAdLink();
                }
            });
        }
    }

    @Override
    public void openMainLoggedIn(boolean canResume) {
        RouterManager.getInstance(this).getService().openMain(false, canResume);
        finish();
    }

    private SplashTimerTask timerTask;

    // Proceeds once the start page stay time is over; holds the activity weakly.
    private static class SplashTimerTask extends TimerTask {
        /**
         * A weak reference, so a pending task does not keep a destroyed activity alive. If the
         * activity is gone, run does nothing.
         */
        private final WeakReference<SplashActivity> activityRef;
        public SplashTimerTask(SplashActivity activity) {
            activityRef= new WeakReference<>(activity);
        }
        @Override
        public void run() {
            if(activityRef.get()!=null) {
                activityRef.get().checkPermissionsAndProceed();
            }
        }
    }

    public void openAdLink() {
        // Acts only when a start page is held and its image URL is non-empty. Otherwise it just
        // logs, and the splash stays on screen.
        if (startPageInfo != null && !TextUtils.isEmpty(startPageInfo.getImageUrl())) {
            KsyLog.d("startPageInfo.getLinkUrl() = " + startPageInfo.getLinkUrl());
            RouterManager.getInstance(this).getService().openAdHtml(startPageInfo.getLinkUrl(), true, true);
            // After the ad page opens, the timer and its task are cancelled so the stay-time task
            // cannot also send the user home.
            finish();
            if (timer != null) {
                timer.cancel();
            }
            if(timerTask!=null) {
                timerTask.cancel();
                timerTask = null;
            }
        } else {
            LogUtil.d(TAG, "SplashActivity->jumpAdWebView:广告图链接为空");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.Real_Splash);
        setContentView(R.layout.ksyun_activity_splash);
        // The global config query starts before anything else on this screen.
        checkCookieUtil.queryGlobalConfig();

        // Must come before initAdView, which calls presenter.loadStartPage.
        initPresenter();
        initAdView();
        AppUpdateUtils.checkIsUpdate();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(timer!=null) {
            timer.cancel();
            // Set to null so that the null checks elsewhere skip a timer that has been destroyed.
            timer = null;
        }
        if(timerTask!=null) {
            timerTask.cancel();
            timerTask = null;
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
