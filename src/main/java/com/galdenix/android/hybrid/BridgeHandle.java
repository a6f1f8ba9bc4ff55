package com.galdenix.android.hybrid;

/**
 * Parses the urls a page sends to native code into messages.
 */
public interface BridgeHandle {
    HybridMessage create(String url);
}
