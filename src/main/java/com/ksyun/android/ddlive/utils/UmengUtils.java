/*
 * Sends custom analytics events through MobclickAgent.onEvent. The one- and two-attribute
 * overloads build a new HashMap and delegate to the map overload, so they share its null-context
 * check.
 */
package com.ksyun.android.ddlive.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom analytics events through MobclickAgent.
 */
public class UmengUtils {

    public static void reportCustomEvent(Context context, String eventId) {
        // With no context the event is dropped silently.
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId);
    }

    public static void reportCustomEvent(Context context, String eventId, Map<String, String> attributes) {
        if (context == null) {
            return;
        }
        MobclickAgent.onEvent(context, eventId, attributes);
    }

    /**
     * One attribute, e.g. ("type", "about").
     */
    public static void reportCustomEvent(Context context, String eventId, String key, String value) {
        // Key and value go in as given, without null checks.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        reportCustomEvent(context, eventId, map);
    }

    /**
     * Two attributes, e.g. ("type", "failure", "failure_reason", hint).
     */
    public static void reportCustomEvent(Context context, String eventId, String key1, String value1,
                                         String key2, String value2) {
        Map<String, String> map = new HashMap<>();
        map.put(key1, value1);
        // When key2 equals key1, value2 replaces value1 and only one attribute is sent.
        map.put(key2, value2);
        reportCustomEvent(context, eventId, map);
    }
}
