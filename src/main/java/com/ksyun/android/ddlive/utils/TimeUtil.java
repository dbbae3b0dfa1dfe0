package com.ksyun.android.ddlive.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Time stamps as text.
 */
public class TimeUtil {

    /**
     * @param time     the time stamp
     * @param pattern  a SimpleDateFormat pattern, e.g. "yyyy/MM/dd HH:mm"
     * @param isMillis true when time is in milliseconds, false when in seconds
     */
    public static String formatTime(long time, String pattern, boolean isMillis) {
        // Seconds are scaled: 1500000000 becomes 1500000000000 ms.
        long millis = isMillis ? time : time * 1000L;
        // A new formatter on each call, because SimpleDateFormat is not thread-safe. The default
        // time zone and locale apply.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
