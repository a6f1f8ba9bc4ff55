/*
 * Second step of a config fetch: once the host check finishes, it requests config from the wrapped
 * source with the caller's callback. It ignores the Boolean, so a failed host refresh still
 * proceeds.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;

class FetchConfigCallback implements DataActionCallback<Boolean> {

    final DataActionCallback callback;
    final CachingRemoteDataSource outer;

    FetchConfigCallback(CachingRemoteDataSource source, DataActionCallback cb) {
        this.outer = source;
        callback = cb;
    }

    @Override
    public void onSucceed(Boolean success) {
        outer.remoteDataSource.fetchConfig(callback);
    }

    @Override
    public void onFailed(Exception e) {
        callback.onFailed(e);
    }
}
