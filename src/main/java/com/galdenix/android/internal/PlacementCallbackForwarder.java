/*
 * Passes a placement result or failure unchanged to the callback held by the given
 * PlacementRequest, on whichever thread calls this forwarder.
 */
package com.galdenix.android.internal;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Placement data action callback forwarder
 */
class PlacementCallbackForwarder implements DataActionCallback<PlacementResponse> {
    final PlacementRequest placementRequest;

    PlacementCallbackForwarder(PlacementRequest placementRequest) {
        this.placementRequest = placementRequest;
    }

    @Override
    public void onSucceed(PlacementResponse placementResponse) {
        placementRequest.callback.onSucceed(placementResponse);
    }

    @Override
    public void onFailed(Exception ex) {
        placementRequest.callback.onFailed(ex);
    }
}
