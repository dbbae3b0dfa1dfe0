/*
 * Builds the value of the "Statistics" header. init computes the device and app pairs once into
 * sFixedPart. getHeader appends the current NetworkType on every call, first running init from
 * KsyunLiveClient.sApplicationContext when no context has been kept yet.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the value of the "Statistics" request header from device and app facts, as
 * "Key=value;Key=value" with URL-encoded values (so the header stays plain ASCII):
 * ClientSysType, AppVersion, VersionCode, OsVersion, SdkInt, Brand, Model, DeviceId, Channel,
 * Resolution, Package and the current NetworkType.
 */
public class StatisticUtil {

    /**
     * Channel value used when the UMENG_CHANNEL meta-data entry is absent.
     */
    private static final String DEFAULT_CHANNEL = "default";

    private static volatile Context sContext;
    private static volatile String sFixedPart;

    /**
     * Calling init again rebuilds the fixed part from the new context. context must be non-null.
     */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sFixedPart = buildFixedPart(sContext);
    }

    public static String getHeader() {
        Context context = sContext;
        if (context == null && KsyunLiveClient.sApplicationContext != null) {
            init(KsyunLiveClient.sApplicationContext);
            context = sContext;
        }
        if (context == null) {
            // Minimal header used when neither init nor the SDK has supplied a context.
            return "ClientSysType=2";
        }
        int networkType;
        try {
            networkType = NetworkUtil.GetNetworkType(context).getType();
        } catch (Exception e) {
            // -1 marks a network type that could not be read, instead of failing the request.
            networkType = -1;
        }
        // Example result: "ClientSysType=2;...;Resolution=1080x1920;Package=com.x;NetworkType=1".
        return sFixedPart + ";NetworkType=" + networkType;
    }

    private static String buildFixedPart(Context context) {
        String versionName = "";
        int versionCode = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A manifest may omit versionName. A failed lookup leaves "" and 0.
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String channel = MetaDataUtil.getMetaData(context, MetaDataUtil.KEY_CHANNEL);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        StringBuilder sb = new StringBuilder();
        append(sb, "ClientSysType", "2");
        append(sb, "AppVersion", versionName);
        append(sb, "VersionCode", String.valueOf(versionCode));
        append(sb, "OsVersion", Build.VERSION.RELEASE);
        append(sb, "SdkInt", String.valueOf(Build.VERSION.SDK_INT));
        append(sb, "Brand", Build.BRAND);
        append(sb, "Model", Build.MODEL);
        append(sb, "DeviceId", DeviceIdUtil.getUniquePsuedoID());
        append(sb, "Channel", channel == null ? DEFAULT_CHANNEL : channel);
        // Read once at init, so the resolution reflects the orientation at that moment, e.g.
        // 1080x1920 in portrait.
        append(sb, "Resolution", dm.widthPixels + "x" + dm.heightPixels);
        append(sb, "Package", context.getPackageName());
        return sb.toString();
    }

    /**
     * A separator goes only between pairs. Keys are written raw and only values are encoded.
     */
    private static void append(StringBuilder sb, String key, String value) {
        if (sb.length() > 0) {
            sb.append(';');
        }
        sb.append(key).append('=').append(encode(value));
    }

    private static String encode(String value) {
        if (value == null) {
            return "";
        }
        try {
            // Form encoding turns a space into "+" and ";" or "=" into "%3B" and "%3D", so "a b;c"
            // becomes "a+b%3Bc" and cannot break the pair syntax. A null value becomes "".
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
