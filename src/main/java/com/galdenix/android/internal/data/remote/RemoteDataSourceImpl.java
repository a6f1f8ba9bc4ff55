/*
 * Performs the actual HTTP calls: each fetch looks up a service's base URL in the host cache,
 * appends a fixed path, and sends a request tagged with the session's app id through
 * OkHttpRequester. Host and config replies go through callbacks that first copy identifiers into
 * AppSession, while placement replies go straight to the caller. setLocalDataSource must be called
 * before any fetch, since URLs come only from that cache.
 */
package com.galdenix.android.internal.data.remote;

import android.content.Context;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigRequest;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostInfoRequest;
import com.galdenix.android.internal.data.model.HostResponse;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.net.okhttp.OkHttpRequester;

import okhttp3.OkHttpClient;

public class RemoteDataSourceImpl implements RemoteDataSource{

    private HostCache localDataSource;
    private OkHttpRequester httpClient;

    /**
     * Shared with the response callbacks, which write the device number and sn into it.
     */
    final AppSession appSession;

    public RemoteDataSourceImpl(Context application, String appId) {
        appSession = new AppSession(application);
        appSession.setAppId(appId);
        httpClient = new OkHttpRequester(application, appSession);
    }

    /**
     * Gives the base URL for a service name such as "config"; with base B, fetchConfig sends its
     * request to B + "/config/list/v1".
     */
    private String getServiceUrl(String serviceName) {
        return localDataSource.getHost(serviceName).getUrl();
    }

    @Override
    public void fetchHosts(DataActionCallback<HostResponse> cb) {
        String url = getServiceUrl("host") + "/host/list/v1";
        httpClient.request(url, new HostInfoRequest(appSession.getAppId()), new HostResponseCallback(this, cb));
    }

    @Override
    public OkHttpClient getHttpClient() {
        return httpClient.getHttpClient();
    }

    @Override
    public void fetchConfig(DataActionCallback<ConfigResponse> callback) {
        String url = getServiceUrl("config") + "/config/list/v1";
        httpClient.request(url, new ConfigRequest(appSession.getAppId()), new ConfigResponseCallback(this, callback));
    }

    @Override
    public void refreshPlacements(OfferRequest request, DataActionCallback<PlacementResponse> cb) {
        // A null request returns without ever calling the callback.
        if (request == null) {
            return;
        }

        // No copy is made, so the session's app id is written into the caller's own request
        // object.
        OfferRequest newRequest = request;
        newRequest.setAppId(appSession.getAppId());
        String url = getServiceUrl("offer") + "/offer/list/v1";
        httpClient.request(url, newRequest, cb);
    }

    @Override
    public void fetchPlacements(OfferRequest request, DataActionCallback<PlacementResponse> cb) {
        if (request == null) {
            return;
        }

        OfferRequest newRequest = request;
        newRequest.setAppId(appSession.getAppId());
        String url = getServiceUrl("offer") + "/offer/list/v1";
        httpClient.request(url, newRequest, cb);
    }

    @Override
    public void setLocalDataSource(HostCache localDataSource) {
        this.localDataSource = localDataSource;
    }
}
