/*
 * Calls to the vendor server, each reporting its result or failure through a DataActionCallback
 * instead of a return value. fetchPlacements and refreshPlacements share the OfferRequest input
 * and PlacementResponse output. setLocalDataSource hands the source a HostCache, and getHttpClient
 * exposes an OkHttpClient.
 */
package com.galdenix.android.internal.data.remote;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;

import okhttp3.OkHttpClient;

/**
 * The vendor server's calls: host list, config list and offer list.
 */
public interface RemoteDataSource {
    void fetchHosts(DataActionCallback<HostResponse> callback);

    void fetchConfig(DataActionCallback<ConfigResponse> callback);

    void fetchPlacements(OfferRequest request, DataActionCallback<PlacementResponse> callback);

    void refreshPlacements(OfferRequest request, DataActionCallback<PlacementResponse> callback);

    OkHttpClient getHttpClient();

    void setLocalDataSource(HostCache localDataSource);
}
