package com.djt.ads.common;

import android.content.Context;

/** Stand-in for the DJT ad SDK's set-up: ads are served locally, so there is nothing to set up. */
public class AdManager {

    private static final AdManager INSTANCE = new AdManager();

    public static AdManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String appId) {
    }
}
