/*
 * Finds the name of the current process and falls back to the package name when none is found.
 */
package com.galdenix.android.utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;

import java.util.List;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    /**
     * Name of the current process; the package name when it can't be found.
     */
    public static String getProcessName(Context context) {
        String name = null;
        // From API 28 the platform reports the name directly; earlier versions scan the
        // running-process list for the entry whose pid matches this process.
        if (Build.VERSION.SDK_INT >= 28) {
            name = Application.getProcessName();
        } else {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            // A missing ActivityManager or a null list leaves name null, which leads to the
            // package-name fallback.
            List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
            if (infos != null) {
                for (ActivityManager.RunningAppProcessInfo info : infos) {
                    if (info.pid == Process.myPid()) {
                        name = info.processName;
                    }
                }
            }
        }
        return name == null ? context.getPackageName() : name;
    }
}
