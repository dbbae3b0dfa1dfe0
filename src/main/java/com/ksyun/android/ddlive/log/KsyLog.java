package com.ksyun.android.ddlive.log;

import android.util.Log;

/**
 * Short-hand logger: one-argument calls use the tag given to init ("KsyLog" before init).
 * Messages go to android.util.Log.
 */
public class KsyLog {

    private static volatile boolean sShowTime = false;
    /**
     * Default tag for the one-argument calls; init only replaces it with a non-empty tag.
     */
    private static volatile String sTag = "KsyLog";
    private static volatile int sMinLevel = Log.VERBOSE;
    /**
     * Until init runs, the elapsed-time prefix counts from class load.
     */
    private static volatile long sStartTime = System.currentTimeMillis();

    /**
     * @param showTime  prefix each message with the milliseconds since startTime
     * @param tag       default tag for the one-argument calls
     * @param minLevel  lowest android.util.Log priority printed
     * @param startTime reference time for showTime
     */
    public static void init(boolean showTime, String tag, int minLevel, long startTime) {
        sShowTime = showTime;
        // A null or empty tag keeps the current default, so the one-argument calls never log under
        // an empty tag.
        if (tag != null && tag.length() > 0) {
            sTag = tag;
        }
        sMinLevel = minLevel;
        sStartTime = startTime;
    }

    public static void v(String msg) {
        print(Log.VERBOSE, sTag, msg);
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg);
    }

    public static void d(String msg) {
        print(Log.DEBUG, sTag, msg);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg);
    }

    public static void i(String msg) {
        print(Log.INFO, sTag, msg);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg);
    }

    public static void w(String msg) {
        print(Log.WARN, sTag, msg);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, sTag, msg);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg);
    }

    private static void print(int priority, String tag, String msg) {
        // Lower priorities are dropped. For example, minLevel Log.WARN drops v, d and i.
        if (priority < sMinLevel) {
            return;
        }
        String text = msg == null ? "null" : msg;
        if (sShowTime) {
            // For example, startTime 1000 and now 1250 gives "[+250ms] msg".
            text = "[+" + (System.currentTimeMillis() - sStartTime) + "ms] " + text;
        }
        // A null tag falls back to the default tag.
        Log.println(priority, tag == null ? sTag : tag, text);
    }
}
