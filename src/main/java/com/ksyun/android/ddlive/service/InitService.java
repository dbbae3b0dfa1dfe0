/*
 * Runs the app's one-time startup work on an IntentService worker thread rather than on the
 * caller's thread. startInit sends an intent tagged with the init action, and onHandleIntent
 * checks that action and calls initApp. initApp sets up the server environment first, then the
 * other subsystems, starts WorkerService, and configures analytics and logging.
 */
package com.ksyun.android.ddlive.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.ksyun.android.ddlive.base.config.AppConfigUtils;
import com.ksyun.android.ddlive.dao.OrmPersistManager;
import com.ksyun.android.ddlive.share.ShareHelper;
import com.ksyun.android.ddlive.im.core.KsyunIMUtil;
import com.ksyun.android.ddlive.log.KsyLog;
import com.ksyun.android.ddlive.pay.FinancialManager;
import com.ksyun.android.ddlive.protocol.apiImp.BaseModelApi;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.MediaUtil;
import com.ksyun.android.ddlive.utils.ScreenSizeUtil;
import com.umeng.analytics.MobclickAgent;

public class InitService extends IntentService{


    public InitService() {
        super("InitService");
    }


    /**
     * Entry point for callers. The action string set here must match the one onHandleIntent
     * checks, or the intent is ignored.
     */
    public static void startInit(Context context) {
        Intent intent = new Intent(context, InitService.class);
        intent.setAction("com.service.action.INIT");
        context.startService(intent);
    }

    /**
     * The steps run in sequence on one thread, with the environment set up first. The database
     * manager is created with the client's stored application context rather than the context
     * passed in here.
     */
    private void initApp(Context context) {
        AppConfigUtils.initEnv(context);//先初始化服务器环境
        //页面跳转链接
        MediaUtil.init();
        //屏幕尺寸相关的初始化
        ScreenSizeUtil.initScreenSize(context);
        //支付相关配置初始化
        FinancialManager.getInstance().init(context);
        BaseModelApi.init();
        //im相关库初始化
        KsyunIMUtil.init();
        //启动工作队列，进行初始化
        startWorkerService(context);
        //数据库初始化
        OrmPersistManager.getInstance(KsyunLiveClient.sApplicationContext);
        //初始化分享工具对象
        ShareHelper.getInstance().setup(context,0);

        //设置统计场景
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(false);

        KsyLog.init(false, "KsyLog", 2, System.currentTimeMillis());

    }

    /**
     * Starts WorkerService, which begins its heartbeat loop in onCreate. A failure to start is
     * printed and initialisation carries on.
     */
    private static void startWorkerService(Context context) {
        try {
            Intent mIntent = new Intent();
            mIntent.setClass(context, WorkerService.class);
            context.startService(mIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * IntentService calls this on its worker thread, one intent at a time. A null intent or any
     * other action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if ("com.service.action.INIT".equals(action)) {
            initApp(getApplicationContext());
        }
    }
}
