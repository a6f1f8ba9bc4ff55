/*
 * Installs, once per process, a default uncaught exception handler that wraps whichever handler
 * was set before it. For each uncaught throwable the filter decides first, ErrorReporter gets only
 * what the filter returns false for, and the earlier handler, if any, is called afterwards. start
 * saves the SDK version, so init must run first to set mContext.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.data.DeviceInfoPrefs;
import com.galdenix.android.statistic.ErrorReporter;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Reports uncaught crashes that UncaughtFilter lets through, then hands them on to the previous
 * handler; records the SDK version at start.
 */
class StartupModule implements SdkPlugin {
    /**
     * Static and set under the class lock, so repeated init calls chain just one handler.
     */
    private static boolean sHandlerInstalled;
    private Context mContext;

    StartupModule(String appKey) {
    }

    static String stackTraceToString(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    @Override
    public void init(Context context) {
        // Set before the guard so that start has a context even when the handler was already
        // installed.
        mContext = context;
        synchronized (StartupModule.class) {
            if (sHandlerInstalled) {
                return;
            }
            sHandlerInstalled = true;
        }
        final UncaughtFilter filter = new UncaughtFilter(this);
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            if (!filter.uncaughtException(thread, ex)) {
                // Errors such as OutOfMemoryError are wrapped so the reporter always receives an
                // Exception.
                ErrorReporter.report(ex instanceof Exception ? (Exception) ex : new Exception(ex));
            }
            if (previous != null) {
                previous.uncaughtException(thread, ex);
            }
        });
    }

    @Override
    public void start() {
        DeviceInfoPrefs.getInstance(mContext).saveSdkVersion();
    }
}
