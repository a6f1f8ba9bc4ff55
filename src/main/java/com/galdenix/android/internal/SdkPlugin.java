package com.galdenix.android.internal;

import android.content.Context;

/**
 * A part of the SDK set up during init: init runs for all plugins, then start.
 */
interface SdkPlugin {
    void init(Context context);

    void start();
}
