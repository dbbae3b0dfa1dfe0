/*
 * Application base that installs MultiDex as soon as the base context is attached, so classes in
 * secondary dex files can load before onCreate runs.
 */
package com.ksyun.android.ddlive.base;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

public class BaseApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
