package com.galdenix.android.creative;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.exception.CreativeViewNotFillException;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.utils.CollectionUtils;

class CreativeLoadCallback implements DataActionCallback<PlacementResponse> {
    final InnerCreativeViewDelegate delegate;
    final CreativeRequest request;

    CreativeLoadCallback(InnerCreativeViewDelegate delegate, CreativeRequest request) {
        this.delegate = delegate;
        this.request = request;
    }

    @Override
    public void onSucceed(PlacementResponse response) {
        // An empty or missing offer list goes through onFailed, so the listener and the reporter
        // treat it like any other load failure.
        if (CollectionUtils.isEmpty(response.getOffers())) {
            onFailed(new CreativeViewNotFillException());
            return;
        }
        // isReady is set before onResponse, so subclass handling runs with the delegate already
        // marked ready.
        delegate.isReady = true;

        delegate.onResponse(response);

        if (delegate.creativeListener != null) {
            delegate.creativeListener.onCreativeLoaded(delegate.mView);
        }
        // A null error reports the load as successful.
        ErrorReporter.reportLoad(request.pid(), null);
    }

    @Override
    public void onFailed(Exception e) {
        delegate.isReady = false;
        // The wrapped exception goes to the load callback and the reporter, while reportException
        // receives the original exception.
        GaldeNixException error = new GaldeNixException(e);

        if (delegate.loadCallback != null) {
            delegate.loadCallback.onError(error);
        }
        delegate.reportException(e);

        ErrorReporter.reportLoad(request.pid(), error);
    }
}
