/*
 * Forwards a request's bitmap, drawable or failure to the matching ImageLoader2 method, passing
 * along the cache key fixed at construction.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * Hands a request's outcome back to its loader under the request's cache key.
 */
class ImageRequestListener {
    final ImageLoader2 loader;
    final String cacheKey;

    ImageRequestListener(ImageLoader2 loader, String cacheKey) {
        this.loader = loader;
        this.cacheKey = cacheKey;
    }

    void onBitmapLoaded(Bitmap bitmap) {
        loader.onBitmapLoaded(cacheKey, bitmap);
    }

    void onDrawableLoaded(Drawable drawable) {
        loader.onDrawableLoaded(cacheKey, drawable);
    }

    void onLoadFailed(Exception e) {
        loader.onLoadFailed(cacheKey, e);
    }
}
