/*
 * Completes a single-placement load started by PlacementByIdTask, reading its id, callback and
 * DataManager from the task. A response with offers is tagged with the placement id, stored in the
 * creative cache and posted as success. A failed request falls back to the last stored response
 * for that id.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.PlacementResponse;

class PlacementByIdCallback implements DataActionCallback<PlacementResponse> {
    final PlacementByIdTask  task;

    PlacementByIdCallback(PlacementByIdTask task) {
        this.task = task;
    }

    @Override
    public void onSucceed(PlacementResponse placementResponse) {
        if (placementResponse.getOffers() != null && placementResponse.getOffers().size() > 0) {
            placementResponse.setPid(task.id);
            task.dataManager.creativeCache.saveCreative(placementResponse);
            task.dataManager.notifySuccess(task.callback, placementResponse);
        } else {
            task.dataManager.notifyFailure(task.callback,
                    new Exception(String.format("data is empty! data = [%s]",
                            placementResponse.getOffers())));
        }
    }

    @Override
    public void onFailed(Exception e) {
        PlacementResponse cachedData = task.dataManager.creativeCache.getCreative(task.id);
        // The stored "offer" host is dropped on every failure, before either outcome is posted.
        task.dataManager.hostCache.removeHost("offer");
        if (cachedData != null) {
            task.dataManager.notifySuccess(task.callback, cachedData);
        } else {
            task.dataManager.notifyFailure(task.callback, e);
        }
    }
}
