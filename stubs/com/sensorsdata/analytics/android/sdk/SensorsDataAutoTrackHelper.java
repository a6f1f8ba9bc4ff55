package com.sensorsdata.analytics.android.sdk;

import android.view.View;

/** Stand-in for the SensorsData analytics SDK's click tracking: reports a click as an $AppClick event. */
public class SensorsDataAutoTrackHelper {

    public static void trackViewOnClick(View view) {
        SensorsDataAPI.sharedInstance().track("$AppClick", null);
    }
}
