/*
 * Receives the outcome of one layout's creative load: a loaded placement goes to
 * GaldeNixController.showCreative with the layout's context and image callback, and a failure sets
 * the layout's state back to STATE_IDLE and logs the creative type, the placement id and the error
 * message.
 */
package com.galdenix.android.creative;

import com.galdenix.android.GaldeNixException;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.GaldeNixController;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Turns a loaded placement into the layout's creative view.
 */
class CreativeLayoutCallback implements InnerCreativeViewDelegate.LoadCallback {
    final CreativeImageLayout layout;
    final CreativeRequest request;
    final String type;

    CreativeLayoutCallback(CreativeImageLayout layout, CreativeRequest request, String type) {
        this.layout = layout;
        this.request = request;
        this.type = type;
    }

    @Override
    public void onSuccess(PlacementResponse response) {
        GaldeNixController.getInstance().showCreative(layout.getContext(), response, layout.mImageViewCallback);
    }

    @Override
    public void onError(GaldeNixException e) {
        layout.mCurrentState = CreativeImageLayout.STATE_IDLE;
        TDLog.e("%s creative of %s not loaded: %s", type, request.pid(), e.getMessage());
    }
}
