package ph.com.imageloader.glide;

import android.content.Context;

import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemoryCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;

/** Glide's memory cache of decoded images, sized for the device's memory class. */
public class KmMemoryCache {

    public static MemoryCache get(Context context) {
        return new LruResourceCache(new MemorySizeCalculator.Builder(context).build().getMemoryCacheSize());
    }
}
