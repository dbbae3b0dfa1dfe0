package com.ksyun.android.ddlive.push;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

/**
 * The push product used by KsyunPushProcessManager. No vendor push service is bundled, so this
 * keeps the push state (enabled, tags, quiet hours) in SharedPreferences and hands messages given
 * to dispatchMessage to the receiver, unless push is off or the quiet hours are on.
 */
public class KSYPushManager implements IPushListener {

    private static final String TAG = "KSYPushManager";
    private static final String PREFS = "ksyun_push";
    private static final String KEY_ENABLED = "enabled";
    private static final String KEY_TAGS = "tags";
    private static final String KEY_QUIET_START = "quiet_start";
    private static final String KEY_QUIET_END = "quiet_end";
    private static final String KEY_REGISTRATION_ID = "registration_id";

    /**
     * Eager singleton. prefs falls back to appContext on a null context, so init must run before
     * any call passes null.
     */
    private static final KSYPushManager sInstance = new KSYPushManager();
    private Context appContext;
    private IPushReceiverListener receiverListener;

    private KSYPushManager() {
    }

    public static KSYPushManager getInstance() {
        return sInstance;
    }

    /**
     * Starts push for the app: delivery is on until stop / disablePush.
     */
    public static void init(Context context) {
        // The application context is kept so the singleton holds no activity.
        sInstance.appContext = context.getApplicationContext();
        // Each init turns delivery on, overriding an earlier stop or disablePush.
        prefs(context).edit().putBoolean(KEY_ENABLED, true).apply();
    }

    /**
     * The id this install is reached under (a JPush-style registration id), made once per install.
     */
    public String getRegistrationId(Context context) {
        String id = prefs(context).getString(KEY_REGISTRATION_ID, null);
        if (id == null) {
            // Made once and then read back from prefs; dropping the hyphens turns the 36-character
            // UUID text into 32 hex digits.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString(KEY_REGISTRATION_ID, id).apply();
        }
        return id;
    }

    public void setIPushReceiverListener(IPushReceiverListener listener) {
        this.receiverListener = listener;
    }

    /**
     * Delivers a pushed message to the receiver; returns false when it was not delivered.
     */
    public boolean dispatchMessage(Context context, String message) {
        // No receiver, push off or quiet hours: the message is dropped and false tells the caller
        // it was not delivered.
        if (receiverListener == null || !isPushEnabled(context) || isQuietNow(context)) {
            return false;
        }
        receiverListener.onMessage(context, message);
        return true;
    }

    private static SharedPreferences prefs(Context context) {
        // A null context uses the application context; before init that is null and this throws
        // NullPointerException.
        Context ctx = context != null ? context : sInstance.appContext;
        return ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static Set<String> readTags(Context context) {
        // Copied because the set returned by getStringSet must not be modified; the TreeSet also
        // keeps listTags' output sorted.
        return new TreeSet<>(prefs(context).getStringSet(KEY_TAGS, Collections.<String>emptySet()));
    }

    /**
     * Null lists and null elements are skipped; other elements are kept as their toString().
     */
    private static Set<String> toStrings(List tags) {
        Set<String> result = new HashSet<>();
        if (tags != null) {
            for (Object tag : tags) {
                if (tag != null) {
                    result.add(tag.toString());
                }
            }
        }
        return result;
    }

    @Override
    public void setTags(Context context, List tags) {
        Set<String> all = readTags(context);
        // Adds to the stored tags instead of replacing them; duplicates collapse in the set.
        all.addAll(toStrings(tags));
        prefs(context).edit().putStringSet(KEY_TAGS, all).apply();
    }

    @Override
    public void delTags(Context context, List tags) {
        Set<String> all = readTags(context);
        // Only tags matching an element's toString() are removed; unknown tags are ignored.
        all.removeAll(toStrings(tags));
        prefs(context).edit().putStringSet(KEY_TAGS, all).apply();
    }

    @Override
    public void listTags(Context context) {
        Log.d(TAG, "tags: " + readTags(context));
    }

    @Override
    public void disablePush(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    @Override
    public boolean isPushEnabled(Context context) {
        // Defaults to false, so before init push counts as off and dispatchMessage delivers
        // nothing.
        return prefs(context).getBoolean(KEY_ENABLED, false);
    }

    @Override
    public void resume(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, true).apply();
    }

    @Override
    public void stop(Context context) {
        prefs(context).edit().putBoolean(KEY_ENABLED, false).apply();
    }

    @Override
    public void onResume(Activity context) {
        // Nothing to report: there is no vendor service to tell about the visible activity.
    }

    @Override
    public void setNoDistubrbMode(Context context, int startHour, int startMin, int endHour, int endMin) {
        // Stored as minutes of the day with no range check: 22:30 becomes 1350 and 07:00 becomes
        // 420.
        prefs(context).edit()
                .putInt(KEY_QUIET_START, startHour * 60 + startMin)
                .putInt(KEY_QUIET_END, endHour * 60 + endMin)
                .apply();
    }

    /**
     * Equal start and end (the default) means no quiet hours.
     */
    private static boolean isQuietNow(Context context) {
        int start = prefs(context).getInt(KEY_QUIET_START, 0);
        int end = prefs(context).getInt(KEY_QUIET_END, 0);
        // The default 0/0 means no quiet hours, so equal start and end can never mean a whole
        // quiet day.
        if (start == end) {
            return false;
        }
        Calendar now = Calendar.getInstance();
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        // Start is inclusive and end exclusive. With start 1350 and end 420 the window wraps
        // midnight: 23:00 (1380) and 06:59 (419) are quiet, 07:00 (420) is not.
        return start < end ? minute >= start && minute < end : minute >= start || minute < end;
    }
}
