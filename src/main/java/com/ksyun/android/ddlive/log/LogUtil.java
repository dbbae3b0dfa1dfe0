package com.ksyun.android.ddlive.log;

import android.util.Log;

/**
 * Tagged logging through android.util.Log. Until init runs every level is printed.
 */
public class LogUtil {

    private static volatile boolean sShowLog = true;
    private static volatile boolean sShowCaller = false;
    private static volatile int sMinLevel = Log.VERBOSE;
    private static volatile String sPrefix = "";

    /**
     * @param showLog    also print the verbose and debug levels (and lets callers log headers)
     * @param showCaller prefix each message with the calling class and method
     * @param minLevel   lowest android.util.Log priority printed when showLog is off
     * @param prefix     text put in front of every tag
     */
    public static void init(boolean showLog, boolean showCaller, int minLevel, String prefix) {
        sShowLog = showLog;
        sShowCaller = showCaller;
        sMinLevel = minLevel;
        sPrefix = prefix == null ? "" : prefix;
    }

    public static boolean getShowLog() {
        return sShowLog;
    }

    public static void v(String tag, String msg) {
        print(Log.VERBOSE, tag, msg, null);
    }

    public static void d(String tag, String msg) {
        print(Log.DEBUG, tag, msg, null);
    }

    public static void i(String tag, String msg) {
        print(Log.INFO, tag, msg, null);
    }

    public static void w(String tag, String msg) {
        print(Log.WARN, tag, msg, null);
    }

    public static void e(String tag, String msg) {
        print(Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        print(Log.ERROR, tag, msg, tr);
    }

    private static void print(int priority, String tag, String msg, Throwable tr) {
        // With showLog on, every level prints and minLevel is ignored. With it off and minLevel
        // Log.INFO, v and d are dropped.
        if (!sShowLog && priority < sMinLevel) {
            return;
        }
        // With an empty prefix the tag stands alone (a null tag prints as "null"); otherwise the
        // prefix is joined with a dash, e.g. "app-Player".
        String fullTag = sPrefix.length() == 0 ? String.valueOf(tag) : sPrefix + "-" + tag;
        String text = msg == null ? "null" : msg;
        if (sShowCaller) {
            // This walks a fresh stack trace for every printed message, so it costs time on each
            // call.
            text = caller() + " " + text;
        }
        if (tr != null) {
            // The stack trace follows the message on its own lines.
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(priority, fullTag, text);
    }

    private static String caller() {
        StackTraceElement[] stack = new Throwable().getStackTrace();
        for (StackTraceElement e : stack) {
            // Frames of LogUtil itself, including caller and print, are skipped. The first other
            // frame is the caller, e.g. "PlayerView.start():42". With none found, the result is
            // empty.
            if (!e.getClassName().equals(LogUtil.class.getName())) {
                String cls = e.getClassName();
                return cls.substring(cls.lastIndexOf('.') + 1) + "." + e.getMethodName() + "():" + e.getLineNumber();
            }
        }
        return "";
    }
}
