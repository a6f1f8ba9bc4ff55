/*
 * Completes a multi-offer placement load from DataManager.loadOffers. Success needs a non-empty
 * offer list; the response is then tagged with the request's placement id and posted to the main
 * thread. A null or empty list becomes a failure whose message prints the list. Any request
 * failure is passed on and drops the stored "offer" host, so later lookups fall back to the
 * built-in URL.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

class PlacementRequestCallback implements DataActionCallback<PlacementResponse> {
    final DataManager         dataManager;
    final DataActionCallback  callback;
    final OfferRequest        request;

    PlacementRequestCallback(DataManager dataManager, DataActionCallback callback,
            OfferRequest request) {
        this.dataManager = dataManager;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void onSucceed(PlacementResponse placementResponse) {
        if (placementResponse.getOffers() != null && placementResponse.getOffers().size() > 0) {
            placementResponse.setPid(request.getPlacementId());
            dataManager.notifySuccess(callback, placementResponse);
        } else {
            dataManager.notifyFailure(callback, new Exception(String.format("data is empty! data = [%s]",
                            placementResponse.getOffers())));
        }
    }

    @Override
    public void onFailed(Exception e) {
        dataManager.notifyFailure(callback, e);
        dataManager.hostCache.removeHost("offer");
    }
}
