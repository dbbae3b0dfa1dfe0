package com.ksyun.android.ddlive.player.support;

import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import java.util.Locale;

/**
 * Time texts of the player screens, and the window queries the player controller needs.
 * The unit argument tells what the given time counts: UNIT_MILLIS or UNIT_SECONDS.
 */
public class TimeFormatter {
    public static final int UNIT_MILLIS = 1;
    public static final int UNIT_SECONDS = 2;

    private static long toSeconds(long time, int unit) {
        // Any unit other than UNIT_MILLIS counts as seconds. Milliseconds are truncated, e.g. 1999
        // gives 1. Negative times become 0.
        long seconds = unit == UNIT_MILLIS ? time / 1000 : time;
        return Math.max(0, seconds);
    }

    /**
     * Always "HH:mm:ss", e.g. 3725 seconds gives "01:02:05".
     */
    public static String format(long time, int unit) {
        long seconds = toSeconds(time, unit);
        // Hours are not capped, e.g. 360000 seconds gives "100:00:00".
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }

    /**
     * "mm:ss" below an hour, otherwise "H:mm:ss", e.g. 65000 ms gives "01:05".
     */
    public static String formatDuration(long time, int unit) {
        long seconds = toSeconds(time, unit);
        if (seconds >= 3600) {
            // For example, 3725 seconds gives "1:02:05".
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        // Minutes stay below 60 here, so the largest text is "59:59".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static boolean isFullScreen(Window window) {
        // Only this window's FLAG_FULLSCREEN is checked; a null window counts as not full screen.
        return window != null
                && (window.getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    /**
     * Rotation of the window's display: Surface.ROTATION_0 (0), ROTATION_90 (1, landscape),
     * ROTATION_180 (2) or ROTATION_270 (3).
     */
    public static int getOrientation(Window window) {
        // A null window or window manager gives ROTATION_0.
        if (window == null || window.getWindowManager() == null) {
            return Surface.ROTATION_0;
        }
        return window.getWindowManager().getDefaultDisplay().getRotation();
    }
}
