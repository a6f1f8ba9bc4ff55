package com.galdenix.android.hybrid.message;

import com.galdenix.android.hybrid.HybridMessage;
import com.galdenix.android.hybrid.HybridView;

/**
 * Receives the messages a page sends; by default each target is handled by handleMessage,
 * between onMessageBegin and onMessageEnd.
 */
public interface MessageListener {
    void onMessageBegin(HybridView view, HybridMessage message);

    void onMessageEnd(HybridView view, HybridMessage message);

    void handleMessage(HybridView view, HybridMessage message);

    /**
     * A url that is no message; true when it was handled.
     */
    default boolean onUnhandled(HybridView view, String url) {
        return false;
    }

    default void onUi(HybridView view, HybridMessage message) {
        handle(view, message);
    }

    default void onResource(HybridView view, HybridMessage message) {
        handle(view, message);
    }

    default void onRoute(HybridView view, HybridMessage message) {
        handle(view, message);
    }

    default void handle(HybridView view, HybridMessage message) {
        onMessageBegin(view, message);
        handleMessage(view, message);
        onMessageEnd(view, message);
    }
}
