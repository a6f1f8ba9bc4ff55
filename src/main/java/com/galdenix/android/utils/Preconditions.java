package com.galdenix.android.utils;

import com.galdenix.android.TDLog;

public final class Preconditions {
    private Preconditions() {
    }

    /**
     * Logs a failed check without throwing, so a malformed page message can't crash the app.
     */
    public static void verify(boolean expression) {
        if (!expression) {
            TDLog.e("verify failed");
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
