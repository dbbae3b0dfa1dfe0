/*
 * Holds the SDK's process-wide static state. init stores the context and runs base setup,
 * setConfiguration stores the host-supplied configuration, and enterEmbeddedApp launches the
 * entrance screen, which reads that configuration. setConfiguration must therefore succeed before
 * enterEmbeddedApp is called.
 */
package com.ksyun.android.ddlive.sdk;

import android.content.Context;
import android.content.Intent;

import com.ksyun.android.ddlive.sdk.baseconfig.KsyunSDKBaseConfig;
import com.ksyun.android.ddlive.sdk.enterance.EntranceActivity;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

public class KsyunLiveClient {

    public static Context sApplicationContext;

    public static boolean DEBUG = true;

    private static KsyunLiveConfiguration sClientConfiguration;

    public static void enterEmbeddedApp(Context context) throws KsyunLiveException {
        if (context == null) {
            throw new KsyunLiveException("Context can not be null");
        }
        Intent intent = new Intent(context, EntranceActivity.class);
        context.startActivity(intent);
    }

    /**
     * Returns null until setConfiguration has succeeded.
     */
    public static KsyunLiveConfiguration getClientConfiguration() {
        return sClientConfiguration;
    }

    /**
     * Stores the context exactly as passed, without converting it to the application context,
     * before running base setup.
     */
    public static void init(android.content.Context context) {
        //base,配置初始化
        KsyunLiveClient.sApplicationContext = context;
        KsyunSDKBaseConfig.init(context);
    }

    public static void setConfiguration(KsyunLiveConfiguration ksyunLiveConfiguration) throws KsyunLiveException {
        if (ksyunLiveConfiguration == null) {
            throw new KsyunLiveException("KsyunLiveConfiguration can not be null");
        }
        sClientConfiguration = ksyunLiveConfiguration;
    }

}
