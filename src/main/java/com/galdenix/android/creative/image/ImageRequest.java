/*
 * Holds what one image download needs: the url, the size limits, the bitmap config, the HTTP call,
 * the cache, and the listener that reports the outcome under its cache key. start() queues an
 * ImageFetchRunnable for this request on the shared thread pool.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.galdenix.android.thread.ThreadPools;

import java.util.Locale;

import okhttp3.Call;

/**
 * One image download: fetched and decoded on the thread pool by ImageFetchRunnable.
 */
class ImageRequest {
    final String url;
    final ImageRequestListener listener;
    final int maxWidth;
    final int maxHeight;
    final Bitmap.Config config;
    final Call call;
    final ImageLoader2.ImageCache cache;

    ImageRequest(String url, ImageRequestListener listener, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType, Bitmap.Config config, Call call, ImageLoader2.ImageCache cache) {
        this.url = url;
        this.listener = listener;
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.config = config;
        this.call = call;
        this.cache = cache;
    }

    boolean isGifUrl(String url) {
        // The query string is cut off before the extension is tested, so "a/b.GIF?v=2" counts as a
        // GIF; Locale.US keeps lowercasing independent of the device language.
        int query = url.indexOf('?');
        return (query < 0 ? url : url.substring(0, query)).toLowerCase(Locale.US).endsWith(".gif");
    }

    /**
     * Decodes with the request's config, halving the size until it fits maxWidth x maxHeight
     * (0 = no limit).
     */
    Bitmap decodeBitmap(byte[] data) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the dimensions, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        int sample = 1;
        // Example: a 1000 px wide image with maxWidth 300 doubles to sample 2 (1000 / 2 = 500 >=
        // 300) and stops there (1000 / 4 = 250), so it decodes about 500 px wide.
        while ((maxWidth > 0 && options.outWidth / (sample * 2) >= maxWidth)
                || (maxHeight > 0 && options.outHeight / (sample * 2) >= maxHeight)) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    void start() {
        ThreadPools.get().execute(new ImageFetchRunnable(this));
    }
}
