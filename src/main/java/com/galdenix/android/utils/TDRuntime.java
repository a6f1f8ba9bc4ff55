package com.galdenix.android.utils;

/**
 * Runtime facts the SDK sends to servers.
 */
public final class TDRuntime {
    public static final int SDK_VERSION = 65;

    private TDRuntime() {
    }

    /**
     * The system user agent followed by the SDK's own token.
     */
    public static String getUserAgentV2() {
        return (System.getProperty("http.agent", "") + " TDWeb/" + SDK_VERSION).trim();
    }
}
