/*
 * Configures Glide when it is built, replacing its default bitmap pool, memory cache and disk
 * cache with the app's own implementations, each obtained from the application context rather than
 * the caller's context.
 */
package ph.com.torverix;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

import ph.com.imageloader.glide.KmBitmapPool;
import ph.com.imageloader.glide.KmDiskCacheFactory;
import ph.com.imageloader.glide.KmMemoryCache;

/**
 * 自定义glide配置
 */
@GlideModule
public class MyGlideModule extends AppGlideModule {

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        super.applyOptions(context, builder);
        builder.setBitmapPool(KmBitmapPool.get(context.getApplicationContext()));
        builder.setMemoryCache(KmMemoryCache.get(context.getApplicationContext()));
        builder.setDiskCache(KmDiskCacheFactory.get(context.getApplicationContext()));
    }
}
