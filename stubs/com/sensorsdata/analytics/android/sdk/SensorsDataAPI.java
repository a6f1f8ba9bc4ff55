/*
 * Events only reach the debug log and enableAutoTrack does nothing; the real SDK uploads events.
 */
package com.sensorsdata.analytics.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.List;

import org.json.JSONObject;

/** Stand-in for the SensorsData analytics SDK: events are logged locally, nothing is sent. */
public class SensorsDataAPI {

    public enum DebugMode { DEBUG_OFF }

    public enum AutoTrackEventType { APP_START, APP_END }

    private static final SensorsDataAPI INSTANCE = new SensorsDataAPI();

    public static SensorsDataAPI sharedInstance(Context context, String serverUrl, DebugMode debugMode) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        return INSTANCE;
    }

    public static SensorsDataAPI sharedInstance() {
        return INSTANCE;
    }

    public void enableAutoTrack(List<AutoTrackEventType> eventTypeList) {
    }

    public void trackInstallation(String eventName, JSONObject properties) {
        track(eventName, properties);
    }

    public void track(String eventName, JSONObject properties) {
        Log.d("SensorsDataAPI", eventName + " " + properties);
    }
}
