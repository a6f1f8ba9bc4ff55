/*
 * Supplies the hybrid client's collaborators: route, web-client and message callbacks all come
 * from the HybridManager singleton, while the bridge comes from the pool given to the constructor.
 */
package com.galdenix.android.hybrid;

import com.galdenix.android.hybrid.message.MessageListener;
import com.galdenix.android.hybrid.route.RouteHandler;

class ComponentProvider implements HybridClientProvider {

    final HybridViewPool pool;

    ComponentProvider(HybridViewPool pool) {
        this.pool = pool;
    }

    @Override
    public RouteHandler getRouteListener() {
        return HybridManager.getInstance();
    }

    @Override
    public HybridClient getWebClient() {
        return HybridManager.getInstance();
    }

    @Override
    public BridgeHandle getBridge() {
        return pool.bridge;
    }

    @Override
    public MessageListener getMessageListener() {
        return HybridManager.getInstance();
    }
}
