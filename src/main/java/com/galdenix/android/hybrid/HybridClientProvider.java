/*
 * Supplies the bridge, web client, route handler and message listener that a hybrid view uses.
 */
package com.galdenix.android.hybrid;

public interface HybridClientProvider {
    BridgeHandle getBridge();

    HybridClient getWebClient();

    com.galdenix.android.hybrid.route.RouteHandler getRouteListener();

    com.galdenix.android.hybrid.message.MessageListener getMessageListener();
}
