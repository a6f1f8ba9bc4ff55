package com.galdenix.android.utils;

public final class Preconditions {
    private Preconditions() {
    }

    public static void verify(boolean expression) {
        if (!expression) {
            throw new IllegalStateException("verify failed");
        }
    }

    public static void checkState(boolean expression, String message) {
        if (!expression) {
            throw new IllegalStateException(message);
        }
    }
}
