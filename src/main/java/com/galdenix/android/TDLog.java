/*
 * Wraps android.util.Log under one tag and formats each message with its arguments first; d and i
 * read GaldeNix.isDebugEnabled() on every call, so changing debug mode takes effect at once, while
 * w and e always log.
 */
package com.galdenix.android;

import android.util.Log;

/**
 * SDK log. Messages are format strings; debug and info logs show only in debug mode.
 */
public final class TDLog {
    private static final String TAG = "GaldeNix";

    private TDLog() {
    }

    private static String format(String msg, Object... args) {
        // With no arguments the message is not parsed as a format, so a text containing '%' logs
        // as written; a null message logs as "null".
        if (args == null || args.length == 0) {
            return String.valueOf(msg);
        }
        try {
            return String.format(msg, args);
        } catch (RuntimeException e) {
            return msg;
        }
    }

    public static void d(String msg, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            Log.d(TAG, format(msg, args));
        }
    }

    public static void i(String msg, Object... args) {
        if (GaldeNix.isDebugEnabled()) {
            Log.i(TAG, format(msg, args));
        }
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }
}
