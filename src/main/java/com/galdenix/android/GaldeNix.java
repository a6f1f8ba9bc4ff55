package com.galdenix.android;

import android.content.Context;

import com.galdenix.android.internal.GaldeNixController;

/**
 * Entry point of the SDK for host apps.
 */
public final class GaldeNix {
    private static volatile boolean sDebugEnabled;

    private GaldeNix() {
    }

    /**
     * Initialises the SDK with the app key; the callback runs on the main thread once it is ready.
     */
    public static void init(Context context, String appKey, ActionCallback callback) {
        GaldeNixController.getInstance().init(
                context == null ? null : context.getApplicationContext(), appKey, callback);
    }

    public static boolean isDebugEnabled() {
        return sDebugEnabled;
    }

    /**
     * Debug mode turns on debug and info logs; it is passed to the SDK provider at init.
     */
    public static void setDebugEnabled(boolean enabled) {
        sDebugEnabled = enabled;
    }
}
