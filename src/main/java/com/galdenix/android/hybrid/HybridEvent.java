package com.galdenix.android.hybrid;

/**
 * A hybrid runtime error to report: what failed and its error type.
 */
public class HybridEvent {
    private final String name;
    private final int errorType;

    public HybridEvent(String name, int errorType) {
        this.name = name;
        this.errorType = errorType;
    }

    public String getName() {
        return name;
    }

    public int getErrorType() {
        return errorType;
    }
}
