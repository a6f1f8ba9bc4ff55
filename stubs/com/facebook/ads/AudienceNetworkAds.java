package com.facebook.ads;

import android.content.Context;

/** Stand-in for the Audience Network set-up: ads are served locally, with no ad process of their own. */
public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
