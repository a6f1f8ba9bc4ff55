/*
 * Decides, for the uncaught-exception handler, which throwables to filter, judging by the thread
 * name and the text of the stack trace.
 */
package com.galdenix.android.internal;

import com.galdenix.android.TDLog;
import com.galdenix.android.bugsnag.UncaughtExceptionFilter;

import java.util.concurrent.TimeoutException;

/**
 * 全局未捕获异常的过滤回调
 */
class UncaughtFilter implements UncaughtExceptionFilter {
    final StartupModule startupModule;

    UncaughtFilter(StartupModule startupModule) {
        this.startupModule = startupModule;
    }

    @Override
    public boolean uncaughtException(Thread thread, Throwable ex) {
        // FinalizerWatchdogDaemon timeouts are always filtered
        if(thread.getName().equals("FinalizerWatchdogDaemon")&&ex instanceof TimeoutException){
            return true;
        }
        // Returns true unless the trace text contains both com.galdenix.android and com.mbs: a
        // trace with only com.galdenix.android gives true, and one with both gives false; if
        // building the text fails, a warning is logged and false is returned.
        try {
            String str = StartupModule.stackTraceToString(ex);
            return !str.contains("com.galdenix.android") || !str.contains("com.mbs");
        } catch (Exception e) {
            TDLog.w(e.getMessage());
        }
        return false;
    }
}
