/*
 * Request body asking the server for the configs of one app id.
 */
package com.galdenix.android.internal.data.model;

public class ConfigRequest {
    private final String appId;

    public ConfigRequest(String appId) {
        this.appId = appId;
    }
}
