/*
 * Waits for the init outcome before rendering an already loaded placement. onSucceed hands the
 * stored context, placement response and listener to the controller's creative controller.
 * onFailed reports the init error to the listener instead, so showCreative is never reached after
 * a failed init.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.Creative;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Builds the creative view of a placement once the SDK is ready.
 */
class ShowCreativeTask implements ActionCallback {
    final GaldeNixController controller;
    /**
     * Held until the task runs, so whatever context is passed here stays referenced for that long.
     */
    final Context context;
    final PlacementResponse response;
    final DataActionCallback<Creative> listener;

    ShowCreativeTask(GaldeNixController controller, Context context, PlacementResponse response,
            DataActionCallback<Creative> listener) {
        this.controller = controller;
        this.context = context;
        this.response = response;
        this.listener = listener;
    }

    @Override
    public void onSucceed() {
        controller.creativeController.showCreative(context, response, listener);
    }

    @Override
    public void onFailed(Exception e) {
        listener.onFailed(e);
    }
}
