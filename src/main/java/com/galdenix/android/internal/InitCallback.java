/*
 * Feeds the result of the first config load back into the controller's message chain: success
 * posts message 2, which starts plugin init, and failure posts -1 with the exception, which ends
 * the attempt in onInitFailed.
 */
package com.galdenix.android.internal;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.ConfigResult;

/**
 * Callback for Init
 */
class InitCallback implements DataActionCallback<ConfigResult> {
    final GaldeNixController controller;

    InitCallback(GaldeNixController controller) {
        this.controller = controller;
    }

    @Override
    public void onSucceed(ConfigResult result) {
        controller.sendStateMessage(2);
    }

    @Override
    public void onFailed(Exception e) {
        controller.sendStateMessage(-1,e);
    }
}
