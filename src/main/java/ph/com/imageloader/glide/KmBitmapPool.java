/*
 * Builds an LRU bitmap pool whose byte budget is the one Glide's MemorySizeCalculator works out
 * for this device, so decoded bitmaps can be reused.
 */
package ph.com.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

/** Glide's bitmap pool, sized for the device's memory class. */
public class KmBitmapPool {

    public static BitmapPool get(Context context) {
        return new LruBitmapPool(new MemorySizeCalculator.Builder(context).build().getBitmapPoolSize());
    }
}
