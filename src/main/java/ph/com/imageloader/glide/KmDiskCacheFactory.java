/*
 * Gives Glide a disk cache factory for a folder named "image_cache" in the app's internal cache
 * directory, holding at most SIZE (104,857,600) bytes.
 */
package ph.com.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.DiskCache;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;

/** Glide's disk cache: 100 MB under the app's cache directory. */
public class KmDiskCacheFactory {
    private static final long SIZE = 100L * 1024 * 1024;

    public static DiskCache.Factory get(Context context) {
        return new InternalCacheDiskCacheFactory(context, "image_cache", SIZE);
    }
}
