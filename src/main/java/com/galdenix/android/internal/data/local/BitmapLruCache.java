/*
 * Sizes each cached bitmap in KB, matching the KB budget that LocalBitmapCache passes as maxSize.
 */
package com.galdenix.android.internal.data.local;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
    LocalBitmapCache  cache = null;

    BitmapLruCache(LocalBitmapCache cache, int maxSize) {
        super(maxSize);
        this.cache = cache;
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Example: rowBytes 4000 × height 500 = 2,000,000 bytes, and / 1024 gives 1953 KB. Integer
        // division makes a bitmap under 1 KB count as 0.
        return value.getRowBytes() * value.getHeight() / 1024;
    }
}
