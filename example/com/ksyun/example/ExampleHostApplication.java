package com.ksyun.example;

import com.ksyun.android.ddlive.base.BaseApplication;
import com.ksyun.android.ddlive.config.ModuleConfigHolder;
import com.ksyun.android.ddlive.config.ModuleConfiguration;
import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;

/**
 * The host app's part at start-up: initialise the SDK and give it its module configuration. It
 * extends the SDK's BaseApplication, which installs MultiDex for a host that embeds the SDK.
 */
public class ExampleHostApplication extends BaseApplication {

    @Override
    public void onCreate() {
        // BaseApplication's start-up runs before the SDK is initialised or configured.
        super.onCreate();
        KsyunLiveClient.init(this);
        try {
            // Set after init. A KsyunLiveException ends start-up instead of running unconfigured.
            ModuleConfigHolder.setConfiguration(new ModuleConfiguration.Builder()
                    .setRetryEnabled(true).setLogEnabled(true).setDebug(false).build());
        } catch (KsyunLiveException e) {
            throw new IllegalStateException(e);
        }
    }
}
