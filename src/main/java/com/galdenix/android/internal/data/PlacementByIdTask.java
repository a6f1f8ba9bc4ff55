/*
 * Runnable that sends a request for one placement id to the data manager's remote source. The
 * OfferRequest it builds carries only the placement id, so neither app id nor offer ids are set.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

/**
 * Fetches the offers of one placement; PlacementByIdCallback handles the result.
 */
class PlacementByIdTask implements Runnable {
    final DataManager dataManager;
    final String id;
    final DataActionCallback<PlacementResponse> callback;

    PlacementByIdTask(DataManager dataManager, String id, DataActionCallback<PlacementResponse> callback) {
        this.dataManager = dataManager;
        this.id = id;
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reads remoteDataSource when it runs, not when the task is built.
        dataManager.remoteDataSource.fetchPlacements(new OfferRequest(id), new PlacementByIdCallback(this));
    }
}
