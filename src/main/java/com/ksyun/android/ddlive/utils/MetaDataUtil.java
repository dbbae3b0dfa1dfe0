/*
 * Reads values from the application's own manifest meta-data. getMetaData looks up one key in the
 * Bundle returned with GET_META_DATA, and getWeChatId uses it with a constant fallback.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.ksyun.android.ddlive.pay.FinancialConstant;

/**
 * Values the host app puts in its manifest as application meta-data.
 */
public class MetaDataUtil {

    public static final String KEY_WECHAT_APP_ID = "WECHAT_APPID";
    public static final String KEY_CHANNEL = "UMENG_CHANNEL";

    /**
     * Any value type comes back as text through String.valueOf, so an integer entry 123 returns
     * "123". The result is null when the manifest has no meta-data Bundle, when the key is absent,
     * or when the package lookup throws.
     */
    public static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * The WeChat app id from the meta-data WECHAT_APPID, else FinancialConstant.WECHAT_ID.
     */
    public static String getWeChatId(Context context) {
        String id = getMetaData(context, KEY_WECHAT_APP_ID);
        // A null lookup means the key is missing, and only then is the built-in constant used.
        return id != null ? id : FinancialConstant.WECHAT_ID;
    }
}
