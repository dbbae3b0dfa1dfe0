/*
 * Gives one device id per process: ANDROID_ID when it can be read and is not the shared broken
 * value, else a random UUID kept in preferences so it stays the same across restarts. The result
 * is cached in a volatile field that is filled under a class lock with a double check, so later
 * calls skip both lookups.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.util.UUID;

/**
 * A stable id for this device: ANDROID_ID, or else a random UUID made once and kept in the
 * preferences.
 */
public class DeviceIdUtil {

    private static final String KEY_DEVICE_ID = "ksyun_device_uuid";
    // ANDROID_ID value shared by many devices of one faulty build
    private static final String BROKEN_ANDROID_ID = "9774d56d682e549c";

    private static volatile String sDeviceId;

    public static String getUniquePsuedoID() {
        // Fast path, taken without the lock once the id is set.
        if (sDeviceId != null) {
            return sDeviceId;
        }
        synchronized (DeviceIdUtil.class) {
            if (sDeviceId == null) {
                // Without an application context, ANDROID_ID is skipped and the preference UUID
                // path is taken.
                Context context = KsyunLiveClient.sApplicationContext;
                String id = null;
                if (context != null) {
                    try {
                        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    } catch (Exception e) {
                        id = null;
                    }
                }
                // A stored UUID is reused before a new one is made, so the fallback id is made
                // only once.
                if (TextUtils.isEmpty(id) || BROKEN_ANDROID_ID.equals(id)) {
                    id = PreferencesUtil.getString(KEY_DEVICE_ID);
                    if (TextUtils.isEmpty(id)) {
                        id = UUID.randomUUID().toString();
                        PreferencesUtil.putString(KEY_DEVICE_ID, id);
                    }
                }
                sDeviceId = id;
            }
        }
        return sDeviceId;
    }
}
