/*
 * Plain mutable holder of the push service's host, app id and enabled switch.
 */
package com.galdenix.android.internal.data;

/**
 * Push service settings from the "pushConfigs" config.
 */
public class PushConfig {
    private String host;
    private String appId;
    /**
     * Defaults to false, so push counts as off until setEnabled(true) is called.
     */
    private boolean enabled;

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
