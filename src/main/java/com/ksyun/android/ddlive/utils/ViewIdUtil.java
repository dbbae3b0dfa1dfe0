package com.ksyun.android.ddlive.utils;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * View ids made at run time that never clash with aapt's ids (those have a non-zero high byte).
 */
public class ViewIdUtil {

    private static final AtomicInteger sNextId = new AtomicInteger(1);

    public static int generateViewId() {
        for (;;) {
            int result = sNextId.get();
            int next = result + 1;
            // Wraps to 1 past 0x00FFFFFF, so ids stay positive with a zero high byte; 0 is never
            // returned.
            if (next > 0x00FFFFFF) {
                next = 1;
            }
            // A failed compare-and-set means another thread took this id first, so the loop reads
            // again.
            if (sNextId.compareAndSet(result, next)) {
                return result;
            }
        }
    }
}
