package com.ksyun.android.ddlive.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ksyun.android.ddlive.sdk.KsyunLiveClient;

/**
 * The SDK's key/value settings, kept in one SharedPreferences file of the application.
 * Every call uses KsyunLiveClient.sApplicationContext once the SDK is initialised, else the
 * application context kept from init or from the first call that passed one.
 */
public class PreferencesUtil {

    public static final String PREFS_NAME = "ksyun_live_preferences";

    /**
     * volatile, because the calls may come from any thread.
     */
    private static volatile Context sContext;

    public static void init(Context context) {
        remember(context);
    }

    private static void remember(Context context) {
        // Only the first non-null context is kept. Later contexts never replace it.
        if (sContext == null && context != null) {
            // The application context is kept, so no Activity is held in a static field. When it
            // is null, the given context itself is kept.
            Context app = context.getApplicationContext();
            sContext = app != null ? app : context;
        }
    }

    private static SharedPreferences prefs(Context context) {
        remember(context);
        // The SDK's application once it is initialised (a new one per run), else the first seen.
        Context ctx = KsyunLiveClient.sApplicationContext != null ? KsyunLiveClient.sApplicationContext : sContext;
        if (ctx == null) {
            // Calls without a Context reach this point before both init and the SDK's
            // initialisation, and they throw.
            throw new IllegalStateException("PreferencesUtil has no Context yet: call init(Context) first");
        }
        return ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ---- calls with a Context ----

    public static boolean contains(Context context, String key) {
        return prefs(context).contains(key);
    }

    public static boolean getBoolean(Context context, String key) {
        return getBoolean(context, key, false);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        return prefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes to disk in the background. A read in this process right after it already
        // sees the new value.
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static float getFloat(Context context, String key) {
        // Returns 0f when the key is not stored.
        return prefs(context).getFloat(key, 0f);
    }

    public static void putFloat(Context context, String key, float value) {
        prefs(context).edit().putFloat(key, value).apply();
    }

    // ---- calls without a Context ----

    /**
     * Returns "" when nothing is stored.
     */
    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String defValue) {
        // prefs(null) remembers nothing, so these calls depend on init, an earlier call with a
        // Context, or the SDK context.
        return prefs(null).getString(key, defValue);
    }

    public static void putString(String key, String value) {
        prefs(null).edit().putString(key, value).apply();
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int defValue) {
        return prefs(null).getInt(key, defValue);
    }

    public static void putInt(String key, int value) {
        prefs(null).edit().putInt(key, value).apply();
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return prefs(null).getLong(key, defValue);
    }

    public static void putLong(String key, long value) {
        prefs(null).edit().putLong(key, value).apply();
    }

    /**
     * Removes every given key, whatever type its value has.
     */
    public static void removeString(String... keys) {
        // One editor for all keys, so every removal lands in a single apply.
        SharedPreferences.Editor editor = prefs(null).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }
}
