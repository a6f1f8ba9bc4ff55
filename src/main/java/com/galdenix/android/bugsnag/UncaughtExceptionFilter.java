package com.galdenix.android.bugsnag;

/**
 * Filter of uncaught exceptions: true drops the crash from reporting.
 */
public interface UncaughtExceptionFilter {
    boolean uncaughtException(Thread thread, Throwable ex);
}
