/*
 * Deferred action that is given the outcome of SDK init. On success it asks the controller's
 * creative controller to validate the stored creative type for the listener. On failure it passes
 * the init error straight to that same listener. The context, type and listener are captured when
 * the task is built and are used unchanged later.
 */
package com.galdenix.android.internal;

import android.content.Context;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.Creative;

/**
 * Checks a creative type once the SDK is ready.
 */
class CheckCreativeTask implements ActionCallback {
    final GaldeNixController controller;
    final String type;
    final Context context;
    final DataActionCallback<Creative> listener;

    CheckCreativeTask(GaldeNixController controller, String type, Context context,
            DataActionCallback<Creative> listener) {
        this.controller = controller;
        this.type = type;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onSucceed() {
        controller.creativeController.validateCreativeType(type, context, listener);
    }

    @Override
    public void onFailed(Exception e) {
        listener.onFailed(e);
    }
}
