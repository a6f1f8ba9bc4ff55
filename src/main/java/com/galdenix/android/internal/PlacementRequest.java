/*
 * Holds a placement request until init has ended. It then either loads the placement through the
 * controller's data manager or fails the callback with the init error.
 */
package com.galdenix.android.internal;

import com.galdenix.android.ActionCallback;
import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Loads a placement once the SDK is ready.
 */
class PlacementRequest implements ActionCallback {
    final GaldeNixController controller;
    final CreativeRequest request;
    final DataActionCallback<PlacementResponse> callback;

    PlacementRequest(GaldeNixController controller, CreativeRequest request,
            DataActionCallback<PlacementResponse> callback) {
        this.controller = controller;
        this.request = request;
        this.callback = callback;
    }

    @Override
    public void onSucceed() {
        // Only the request's pid is sent on. PlacementCallbackForwarder is handed this task, whose
        // fields hold the caller's callback and request.
        controller.dataManager.loadPlacement(request.pid(), new PlacementCallbackForwarder(this));
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }
}
