/*
 * Mutable pair of a service name and its base url, delivered in lists through HostResponse.
 */
package com.galdenix.android.internal.data.model;

/**
 * Base URL of one named vendor service.
 */
public class HostInfo {
    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
