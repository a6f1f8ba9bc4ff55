package com.galdenix.android.service;

/**
 * The SDK's push service, which registers the app id it pushes for.
 */
public interface PushService {
    void setAppId(String appId);
}
