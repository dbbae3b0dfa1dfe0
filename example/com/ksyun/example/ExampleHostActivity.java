/*
 * Builds the user profile and SDK configuration from the launching intent's extras, each falling
 * back to a default when absent, then hands control to the live SDK's embedded app. When the SDK
 * hands control back, the leave listener records its code and message in a static field and
 * finishes the activity it was passed. A configuration failure is rethrown unchecked, so the
 * screen fails to start instead of running without the SDK.
 */
package com.ksyun.example;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.sdk.KsyunLiveConfiguration;
import com.ksyun.android.ddlive.sdk.entity.KsyunClientUserInfo;
import com.ksyun.android.ddlive.sdk.exception.KsyunLiveException;
import com.ksyun.android.ddlive.sdk.listener.ILeaveLiveListener;

/**
 * The host's screen that opens the live SDK for its signed-in user (made up for the run).
 */
public class ExampleHostActivity extends Activity {

    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_NAME = "name";
    public static final String EXTRA_AVATAR = "avatar";
    public static final String EXTRA_SEX = "sex";

    /** What the SDK reported when it handed control back: status code and message. */
    public static volatile String sLastLeave;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KsyunClientUserInfo userInfo = new KsyunClientUserInfo();
        userInfo.setName(extra(EXTRA_NAME, "Host User"));
        userInfo.setAvatarUrl(extra(EXTRA_AVATAR, "http://img.host.example/avatar/1.png"));
        // Sex is an int extra, so it bypasses extra() and defaults to the woman constant.
        userInfo.setSex(getIntent().getIntExtra(EXTRA_SEX, KsyunClientUserInfo.SEX_WOMAN));
        KsyunLiveConfiguration configuration = new KsyunLiveConfiguration.Builder()
                .setToken(extra(EXTRA_TOKEN, "example-host-token"))
                .setClientUserInfo(userInfo)
                .setLeaveLiveListener(new ILeaveLiveListener() {
                    @Override
                    public void onLeaveLiveAction(Activity activity, int code, String message) {
                        // Code 0 with message "ok" gives "0 ok"; the field is volatile so a reader
                        // on another thread sees the latest value.
                        sLastLeave = code + " " + message;
                        Log.i("ExampleHost", "left the live SDK: " + sLastLeave);
                        activity.finish();
                    }
                })
                .build();
        try {
            // The configuration must be set before entering the embedded app, which reads it.
            KsyunLiveClient.setConfiguration(configuration);
            KsyunLiveClient.enterEmbeddedApp(this);
        } catch (KsyunLiveException e) {
            throw new IllegalStateException(e);
        }
    }

    private String extra(String key, String fallback) {
        String value = getIntent().getStringExtra(key);
        // An absent extra gives the fallback, but an empty string is kept as given.
        return value != null ? value : fallback;
    }
}
