/*
 * Second step of a placement refresh: after the host check it calls the wrapped source's
 * refreshPlacements with the stored request and callback, ignoring the Boolean, and failures pass
 * straight to the caller.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.OfferRequest;

class RefreshOffersCallback implements DataActionCallback<Boolean> {

    final OfferRequest request;
    final DataActionCallback callback;
    final CachingRemoteDataSource outer;

    RefreshOffersCallback(CachingRemoteDataSource source, OfferRequest req, DataActionCallback cb) {
        this.outer = source;
        request = req;
        callback = cb;
    }

    @Override
    public void onSucceed(Boolean success) {
        outer.remoteDataSource.refreshPlacements(request, callback);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }
}
