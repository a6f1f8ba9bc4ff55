/*
 * Wraps another RemoteDataSource so that config and placement requests first make sure the shared
 * host cache is filled and fresh. Each public fetch wraps its callback in a step object.
 * ensureHostsLoaded then either continues at once or fetches hosts, and HostsFallbackCallback
 * resumes the original request whatever the host fetch returned. Host results pass through
 * HostsLoadCallback, which writes them into the cache that the wrapped source reads its URLs from.
 */
package com.galdenix.android.internal.data.remote;

import android.content.Context;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

import okhttp3.OkHttpClient;

public class CachingRemoteDataSource implements RemoteDataSource{

    RemoteDataSource remoteDataSource;
    String appId;
    private HostCache localDataSource;
    Context mContext;

    public CachingRemoteDataSource(Context context,
                                   RemoteDataSource remoteDataSource,
                                   String appId,
                                   HostCache localDataSource) {
        this.remoteDataSource = remoteDataSource;
        this.appId = appId;
        this.localDataSource = localDataSource;
        // Hands the same cache to the wrapped source, which builds every request URL from it;
        // without this the wrapped source has no cache to read.
        setLocalDataSource(localDataSource);
        this.mContext = context;
    }

    final HostCache getLocalDataSource() {
        return this.localDataSource;
    }

    @Override
    public OkHttpClient getHttpClient() {
        return remoteDataSource.getHttpClient();
    }

    // Refreshes the host list when it is empty or stale, then continues with the callback
    private void ensureHostsLoaded(DataActionCallback<Boolean> callback) {
        // A refresh runs when the cache is empty or when the time since its last update, compared
        // in milliseconds, exceeds the configured interval. For example, with a 600000 interval,
        // an update 700000 ms ago triggers a refresh and one 500000 ms ago does not.
        if (getLocalDataSource().isEmpty() ||
                (System.currentTimeMillis() - getLocalDataSource().getLastUpdateTime()) > ConfigController.getInstance().getHostRefreshInterval()) {
            fetchHosts(new HostsFallbackCallback(this, callback));
        } else {
            callback.onSucceed(true);
        }
    }

    @Override
    public void fetchConfig(DataActionCallback<ConfigResponse> callback) {
        ensureHostsLoaded(new FetchConfigCallback(this, callback));
    }

    @Override
    public void fetchHosts(DataActionCallback<HostResponse> callback) {
        remoteDataSource.fetchHosts(new HostsLoadCallback(this, callback));
    }

    @Override
    public void fetchPlacements(OfferRequest request, DataActionCallback<PlacementResponse> cb) {
        ensureHostsLoaded(new FetchOffersCallback(this, request, cb));
    }

    @Override
    public void refreshPlacements(OfferRequest request, DataActionCallback<PlacementResponse> callback) {
        ensureHostsLoaded(new RefreshOffersCallback(this, request, callback));
    }

    @Override
    public void setLocalDataSource(HostCache localDataSource) {
        remoteDataSource.setLocalDataSource(localDataSource);
    }
}
