package com.ksyun.android.ddlive.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.ksyun.android.ddlive.bean.business.GlobalInfo;
import com.ksyun.android.ddlive.bean.dao.UserInfoManager;

/**
 * Adds the current user's parameters to the URL of a web page before it is loaded:
 * OpenId (the user the page is about), MyOpenId (the viewer), BusinessId and ClientSysType=2.
 * A parameter the URL already has is left as it is.
 */
public class ConcatUrlParamUtil {

    public static final int CLIENT_SYS_TYPE_ANDROID = 2;

    /**
     * A page about the current user.
     */
    public static String concatUrl(String url) {
        return concatUrl(url, UserInfoManager.getUserInfo().getUserId());
    }

    /**
     * A page about the user openId, seen by the current user.
     */
    public static String concatUrl(String url, int openId) {
        // null or "" is returned unchanged, with no parameters added.
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        append(uri, builder, "OpenId", String.valueOf(openId));
        append(uri, builder, "MyOpenId", String.valueOf(UserInfoManager.getUserInfo().getUserId()));
        append(uri, builder, "BusinessId", String.valueOf(UserInfoManager.getBusinessId()));
        append(uri, builder, "ClientSysType", String.valueOf(CLIENT_SYS_TYPE_ANDROID));
        return builder.build().toString();
    }

    /**
     * The charm ranking page of a contribution-list route: its "url" parameter, or else the
     * charm page prefix from the global config, for the user in its "OpenId" (or
     * "AnchorOpenId") parameter, else for the current user.
     */
    public static String concatUrlForCharDay(Uri route) {
        String url = route.getQueryParameter("url");
        if (TextUtils.isEmpty(url)) {
            // If the prefix is empty as well, concatUrl hands it back unchanged.
            url = GlobalInfo.getEnum_global_charm_url_prefix();
        }
        String openId = route.getQueryParameter("OpenId");
        if (TextUtils.isEmpty(openId)) {
            openId = route.getQueryParameter("AnchorOpenId");
        }
        if (!TextUtils.isEmpty(openId)) {
            try {
                // Surrounding spaces are trimmed (" 12 " gives 12). A value outside int range also
                // throws NumberFormatException and falls back to the current user.
                return concatUrl(url, Integer.parseInt(openId.trim()));
            } catch (NumberFormatException ignored) {
                // not a number: fall back to the current user
            }
        }
        return concatUrl(url);
    }

    private static void append(Uri uri, Uri.Builder builder, String key, String value) {
        // Opaque URIs such as "mailto:x" get nothing. The isHierarchical check comes first because
        // Uri.getQueryParameter throws on them.
        if (uri.isHierarchical() && uri.getQueryParameter(key) == null) {
            builder.appendQueryParameter(key, value);
        }
    }
}
