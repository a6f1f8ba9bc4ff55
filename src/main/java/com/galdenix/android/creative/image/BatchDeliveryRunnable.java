/*
 * Walks the loader's completedRequests map and gives each holder's result to every container that
 * has a listener: an error goes to onError, otherwise the bitmap and drawable are copied into the
 * container before onResponse is called with isImmediate false.
 */
package com.galdenix.android.creative.image;

import java.util.Iterator;
import java.util.Map;

/**
 * Delivers every completed request to its containers' listeners on the main thread, then lets
 * the loader post the next batch.
 */
class BatchDeliveryRunnable implements Runnable {
    final ImageLoader2 loader;

    BatchDeliveryRunnable(ImageLoader2 loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        Iterator<Map.Entry<String, ImageLoader2.RequestHolder>> it = loader.completedRequests.entrySet().iterator();
        while (it.hasNext()) {
            ImageLoader2.RequestHolder holder = it.next().getValue();
            // Each entry is removed before its listeners run, so a result is delivered once.
            it.remove();
            for (ImageLoader2.ImageContainer container : holder.containers) {
                if (container.mListener == null) {
                    continue;
                }
                if (holder.getError() != null) {
                    container.mListener.onError(holder.getError());
                } else {
                    container.mBitmap = holder.bitmap;
                    container.mDrawable = holder.drawable;
                    container.mListener.onResponse(container, false);
                }
            }
        }
        // Cleared only after the map has been drained.
        loader.mRunnable = null;
    }
}
