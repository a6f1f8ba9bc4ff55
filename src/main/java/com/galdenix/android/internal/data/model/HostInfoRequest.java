/*
 * Request body asking the server for the host list of one app id.
 */
package com.galdenix.android.internal.data.model;

public class HostInfoRequest {
    private final String appId;

    public HostInfoRequest(String appId) {
        this.appId = appId;
    }
}
