package com.ksyun.example;

import android.app.Application;

import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.config.ModuleConfiguration;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

/**
 * The host app's part at start-up: initialise the SDK and give it its module configuration.
 */
public class ExampleHostApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        KsyunLiveClient.init(this);
        try {
            ModuleConfigHolder.setConfiguration(new ModuleConfiguration.Builder()
                    .setRetryEnabled(true).setLogEnabled(true).setDebug(false).build());
        } catch (KsyunLiveException e) {
            throw new IllegalStateException(e);
        }
    }
}
