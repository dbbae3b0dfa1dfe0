package com.ksyun.android.ddlive.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import java.util.List;

/**
 * Process helpers.
 */
public class ProcessUtil {

    /**
     * Name of the process this code runs in: looked up by pid among the running app processes,
     * falling back to the application's process name.
     */
    public static String getCurProcessName(Context context) {
        int pid = Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null) {
            // May be null, so the application-info fallback below is used in that case too.
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        // This fallback names the process declared for the application, which need not be the
        // process this code runs in.
        if (context.getApplicationInfo() != null) {
            String name = context.getApplicationInfo().processName;
            // An application without a declared process name runs in a process named after its
            // package.
            return name != null ? name : context.getApplicationInfo().packageName;
        }
        // null only when neither lookup gives a name.
        return null;
    }
}
