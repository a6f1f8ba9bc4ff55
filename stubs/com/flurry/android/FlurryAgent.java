package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/** Stand-in for the Flurry analytics SDK: once built, events are logged locally at the set level; nothing is sent. */
public class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static boolean sLogEnabled;
    private static int sLogLevel = Log.WARN;

    public static void logEvent(String eventId) {
        logEvent(eventId, null);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        if (sLogEnabled) {
            Log.println(sLogLevel, TAG, eventId + " " + parameters);
        }
    }

    /** Collects the settings; build() applies them. Sessions and crash reports are not kept here. */
    public static class Builder {
        private boolean mLogEnabled;
        private int mLogLevel = Log.WARN;

        public Builder withLogEnabled(boolean enabled) {
            mLogEnabled = enabled;
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            mLogLevel = level;
            return this;
        }

        public void build(Context context, String apiKey) {
            sLogEnabled = mLogEnabled;
            sLogLevel = mLogLevel;
        }
    }
}
