/*
 * Resolves and creates four named download folders under one root. The root is the app's external
 * files folder when Utils.hasSdcard() is true and getExternalFilesDir gives a folder, else the
 * internal files folder. Each getter goes through dir, which makes the folder on demand and
 * returns its absolute path.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.io.File;

/**
 * Folders for downloaded media, under the app's external files folder (internal files folder
 * when there is no external storage).
 */
public class MediaUtil {

    private static final String GIFT_DIR = "gift";
    private static final String UPDATE_APK_DIR = "update";
    private static final String START_IMAGE_DIR = "start_image";
    private static final String BANNER_IMAGE_DIR = "banner";

    /**
     * Creates every folder; needs KsyunLiveClient.sApplicationContext.
     */
    public static void init() {
        // The getters create their folders too, so init only creates them all ahead of time.
        getGiftDir();
        getUpdateApkDir();
        getStartImageDir();
        getBannerImageDir();
    }

    public static String getGiftDir() {
        return dir(GIFT_DIR);
    }

    public static String getUpdateApkDir() {
        return dir(UPDATE_APK_DIR);
    }

    public static String getStartImageDir() {
        return dir(START_IMAGE_DIR);
    }

    public static String getBannerImageDir() {
        return dir(BANNER_IMAGE_DIR);
    }

    private static String dir(String name) {
        File folder = new File(getRoot(), name);
        if (!folder.exists()) {
            // The result of mkdirs is not checked; the path is returned either way.
            folder.mkdirs();
        }
        return folder.getAbsolutePath();
    }

    private static File getRoot() {
        Context context = KsyunLiveClient.sApplicationContext;
        // Until KsyunLiveClient sets the context, init and every getter throw
        // IllegalStateException.
        if (context == null) {
            throw new IllegalStateException("KsyunLiveClient.init has not run");
        }
        File root = null;
        if (Utils.hasSdcard()) {
            root = context.getExternalFilesDir(null);
        }
        // getExternalFilesDir returns null when shared storage is unavailable; that case also
        // falls back to internal storage.
        return root != null ? root : context.getFilesDir();
    }
}
