/*
 * Runs the SDK's one-time startup, but only in the application's main process. Logging, image
 * loading, permission handling, environment selection, statistics, location, the init service, the
 * UI module and routing are set up in a fixed sequence. A call from any other process returns
 * early with nothing initialized.
 */
package com.ksyun.android.ddlive.sdk.baseconfig;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.karumi.dexter.Dexter;
import com.ksyun.android.ddlive.AppEnvironment;
import com.ksyun.android.ddlive.AppInitializer2;
import com.ksyun.android.ddlive.image.DraweeImageLoader;
import com.ksyun.android.ddlive.location.LocationHelper;
import com.ksyun.android.ddlive.log.LogUtil;
import com.ksyun.android.ddlive.route.RouterManager;
import com.ksyun.android.ddlive.service.InitService;
import com.ksyun.android.ddlive.service.WorkerService;
import com.ksyun.android.ddlive.ui.module.KsyunUIModule;
import com.ksyun.android.ddlive.utils.PreferencesUtil;
import com.ksyun.android.ddlive.utils.ProcessUtil;
import com.ksyun.android.ddlive.utils.StatisticUtil;

public class KsyunSDKBaseConfig {

    public static final String TAG="KsyunSDKBaseConfig";

    public static void init(Context context){
        // The main process is the one whose name equals the package name. An empty or unresolved
        // process name also skips setup.
        String processName = ProcessUtil.getCurProcessName(context);
        String packageName = context.getApplicationInfo().packageName;
        // only initialize in the main process
        if(TextUtils.isEmpty(processName) || !processName.equals(packageName)) {
            return;
        }
        //日志模块
        LogUtil.init(false, false, 4, "xiaoming");
        //启动图片加载器
        DraweeImageLoader.initFresco(context);
        //启动权限管理
        Dexter.initialize(context);
        AppEnvironment env = AppEnvironment.getInstance();
        env.init(context);
        // The stored environment type defaults to 0 when nothing has been saved. env is then
        // initialized a second time with that type, after the context-only call.
        final int envType = PreferencesUtil.getInt("ENV_TYPE", 0);
        env.init(context, envType);
        AppInitializer2.init(context);
        StatisticUtil.init(context);
        LocationHelper.startLocation(context);
        InitService.startInit(context);
        KsyunUIModule.getInstance().init(context);
        RouterManager.getInstance(context).init(0);

    }

    private static void startService(Context context) {
        try {
            Intent intent = new Intent();
            intent.setClass(context, WorkerService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
