/*
 * Turns the outcome of a host refresh into onSucceed(false) in both branches, so the waiting
 * config or placement step always runs; the host response and the exception are dropped here.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.model.HostResponse;

class HostsFallbackCallback implements DataActionCallback<HostResponse> {

    final DataActionCallback callback;
    final CachingRemoteDataSource outer;

    HostsFallbackCallback(CachingRemoteDataSource source, DataActionCallback cb) {
        this.outer = source;
        callback = cb;
    }

    @Override
    public void onSucceed(HostResponse response) {
        callback.onSucceed(false);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onSucceed(false);
    }
}
