/*
 * Relays a placement response or exception as it is to the callback stored in the given
 * PlacementRequest, without wrapping or switching threads.
 */
package com.galdenix.android.internal;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Placement action callback Relay
 */
class PlacementCallbackRelay implements DataActionCallback<PlacementResponse> {
    final PlacementRequest placementRequest;

    PlacementCallbackRelay(PlacementRequest placementRequest) {
        this.placementRequest = placementRequest;
    }

    @Override
    public void onSucceed(PlacementResponse result) {
        placementRequest.callback.onSucceed(result);
    }

    @Override
    public void onFailed(Exception ex) {
        placementRequest.callback.onFailed(ex);
    }
}
