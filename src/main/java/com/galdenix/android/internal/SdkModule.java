package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.hybrid.HybridManager;

/**
 * Sets up the hybrid page runtime.
 */
class SdkModule implements SdkPlugin {

    SdkModule(String appKey) {
    }

    @Override
    public void init(Context context) {
        HybridManager.getInstance().init(context);
    }

    @Override
    public void start() {
        // the hybrid runtime is ready after init
    }
}
