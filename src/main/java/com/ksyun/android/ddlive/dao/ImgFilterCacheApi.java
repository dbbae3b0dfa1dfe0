/*
 * Stores and reads four beauty-filter settings in shared preferences through PreferencesUtil,
 * always using the application context held in KsyunLiveClient.sApplicationContext. The three
 * float ratios live under "ruddy_ratio", "grind_ratio" and "whiten_ratio", and the enable flag
 * lives under "img_filter_status". Each save, has and get method for a setting must use the same
 * key string, so renaming a key in one place leaves the others reading a different entry.
 */
package com.ksyun.android.ddlive.dao;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;
import com.ksyun.android.ddlive.utils.PreferencesUtil;

public class ImgFilterCacheApi {
    public static void saveRuddyRation(float ruddyRation) {
        PreferencesUtil.putFloat(KsyunLiveClient.sApplicationContext, "ruddy_ratio", ruddyRation);
    }

    public static void saveGrindRatio(float grindRatio) {
        PreferencesUtil.putFloat(KsyunLiveClient.sApplicationContext, "grind_ratio", grindRatio);
    }

    public static void saveWhitenRatio(float whitenRatio) {
        PreferencesUtil.putFloat(KsyunLiveClient.sApplicationContext, "whiten_ratio", whitenRatio);
    }

    public static void saveImgFilterEnable(boolean enable) {
        PreferencesUtil.putBoolean(KsyunLiveClient.sApplicationContext, "img_filter_status", enable);
    }

    /**
     * Callers can check this before getRuddyRatio to tell a saved value apart from the value
     * PreferencesUtil returns when the key is absent.
     */
    public static boolean hasRuddyRatio() {
        return PreferencesUtil.contains(KsyunLiveClient.sApplicationContext, "ruddy_ratio");
    }

    public static boolean hasGrindRatio() {
        return PreferencesUtil.contains(KsyunLiveClient.sApplicationContext, "grind_ratio");
    }

    public static boolean hasWhitenRatio() {
        return PreferencesUtil.contains(KsyunLiveClient.sApplicationContext, "whiten_ratio");
    }

    public static boolean hasImgFilterStatus() {
        return PreferencesUtil.contains(KsyunLiveClient.sApplicationContext, "img_filter_status");
    }

    /**
     * Whatever PreferencesUtil returns for a missing key comes back unchanged, so call
     * hasRuddyRatio first when the absent case matters.
     */
    public static float getRuddyRatio() {
        return PreferencesUtil.getFloat(KsyunLiveClient.sApplicationContext, "ruddy_ratio");
    }

    public static float getWhitenRatio() {
        return PreferencesUtil.getFloat(KsyunLiveClient.sApplicationContext, "whiten_ratio");
    }

    public static float getGrindRatio() {
        return PreferencesUtil.getFloat(KsyunLiveClient.sApplicationContext, "grind_ratio");
    }

    public static boolean getImgFilterStatus() {
        return PreferencesUtil.getBoolean(KsyunLiveClient.sApplicationContext, "img_filter_status");
    }
}
