/*
 * Loads images and merges concurrent requests that share a URL, size bounds and scale type,
 * delivering results through a main-thread handler. get() answers from the bitmap cache at once,
 * or returns an empty container and either joins the pending RequestHolder for that key or starts
 * a new ImageRequest. The loaded, drawable and failed callbacks move the holder from
 * pendingRequests to completedRequests and post a delayed runnable for delivery. Cancelling a
 * container detaches it from its holder and cancels the network call once no container is left.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ImageLoader2 {
    private final ImageCache cache;
    /**
     * A holder stays here from the start of its request until its first result, or until its last
     * container cancels.
     */
    private final Map<String, RequestHolder> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Holders whose result awaits delivery by the posted runnables, keyed by cache key.
     */
    final Map<String, RequestHolder> completedRequests = new ConcurrentHashMap<>();
    private final OkHttpClient client;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Delay in milliseconds before the posted delivery runnables run on the main thread.
     */
    private int postDelayMillis = 100;

    public ImageLoader2(OkHttpClient client, ImageCache imageCache) {
        this.cache = imageCache;
        this.client = client;
    }

    protected void onBitmapLoaded(String cacheKey, Bitmap bitmap) {
        // Cached even when every container has cancelled and no holder is left to deliver to.
        cache.putBitmap(cacheKey, bitmap);
        RequestHolder requestHolder = this.pendingRequests.remove(cacheKey);
        if (requestHolder != null) {
            requestHolder.bitmap = bitmap;
            deliverRequest(cacheKey, requestHolder);
        }
    }

    /**
     * Example: url u with 100x200 bounds and a scale type of ordinal 3 gives "#W100#H200#S3"
     * followed by u, so the same URL at other sizes or scale types is fetched and cached
     * separately. The 12 is only an initial capacity hint.
     */
    private static String buildCacheKey(String url, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth)
                .append("#H").append(maxHeight).append("#S")
                .append(scaleType.ordinal()).append(url).toString();
    }


    public ImageContainer get(String requestUrl, ImageListener imageListener, int maxWidth, int maxHeight, ImageView.ScaleType scaleType) {
        String cacheKey = buildCacheKey(requestUrl, maxWidth, maxHeight, scaleType);
        Bitmap bitmap = this.cache.getBitmap(cacheKey);
        if (bitmap != null) {
            // On a cache hit the container has no listener and no key, so cancelRequest on it does
            // nothing.
            ImageContainer container = new ImageContainer(null, bitmap, requestUrl, null, null);
            imageListener.onResponse(container, true);
            return container;
        }

        ImageContainer imageContainer = new ImageContainer(null, null, requestUrl, cacheKey, imageListener);
        // On a miss the listener first gets a container with no bitmap, immediately, and the real
        // result is delivered later.
        imageListener.onResponse(imageContainer, true);


        //如果在队列里，add to container
        RequestHolder requestHolder = this.pendingRequests.get(cacheKey);
        if (requestHolder != null) {
            requestHolder.addContainer(imageContainer);
            return imageContainer;
        }
        Call call = this.client.newCall(new Request.Builder().url(requestUrl)
                .build());
        ImageRequest request = createRequest(requestUrl, maxWidth, maxHeight, scaleType, cacheKey, call);

        // Registered before start() so that even a quick result finds its holder in
        // pendingRequests.
        this.pendingRequests.put(cacheKey, new RequestHolder(request, call, imageContainer));

        //New requests, get!
        request.start();
        return imageContainer;
    }

    protected ImageRequest createRequest(String requestUrl, int maxWidth, int maxHeight, ImageView.ScaleType scaleType, String cacheKey, Call call) {
        // Overridable to supply a different request. RGB_565 uses 2 bytes per pixel, so a 100x200
        // bitmap takes 40,000 bytes instead of 80,000 with ARGB_8888.
        return new ImageRequest(requestUrl, new ImageRequestListener(this, cacheKey), maxWidth, maxHeight, scaleType, Bitmap.Config.RGB_565, call, this.cache);
    }


    public class ImageContainer {
        private final String requestUrl;
        private final String cacheKey;
        Bitmap mBitmap;
        Drawable mDrawable;
        final ImageListener mListener;

        public ImageContainer(Drawable drawable, Bitmap bitmap, String requestUrl, String cacheKey, ImageListener listener) {
            this.mDrawable = drawable;
            this.mBitmap = bitmap;
            this.requestUrl = requestUrl;
            this.cacheKey = cacheKey;
            this.mListener = listener;
        }

        public void cancelRequest() {
            if (this.mListener == null) {
                return;
            }
            // 从pendingRequests缓存中取出RequestHolder
            RequestHolder requestHolder = ImageLoader2.this.pendingRequests.get(this.cacheKey);
            if (requestHolder != null) {
                // 把container和requestHolder解绑；如果RequestHolder上的container数目为0，就把该RequestHolder作废
                if (requestHolder.removeContainer(this)) {
                    // 在pendingRequests缓存中移除这个RequestHolder
                    ImageLoader2.this.pendingRequests.remove(this.cacheKey);
                }
            } else {
                // Not pending any more; detach from the completed requests instead.
                requestHolder = ImageLoader2.this.completedRequests.get(this.cacheKey);

                if (requestHolder != null) {
                    requestHolder.removeContainer(this);
                    // The holder is dropped once no container is left waiting for delivery.
                    if (requestHolder.containers.size() == 0) {
                        ImageLoader2.this.completedRequests.remove(this.cacheKey);
                    }
                }
            }
        }

        public Bitmap getBitmap() {
            return this.mBitmap;
        }

        public Drawable getDrawable() {
            return this.mDrawable;
        }

        public String getRequestUrl() {
            return this.requestUrl;
        }
    }

    static class RequestHolder {
        private final ImageRequest mRequest;
        private final Call call;
        final List<ImageContainer> containers = new ArrayList<>();
        Bitmap bitmap;
        Drawable drawable;

        public RequestHolder(ImageRequest mRequest, Call call, ImageContainer imageContainer) {
            this.mRequest = mRequest;
            this.call = call;
            this.containers.add(imageContainer);
        }

        private Exception error;

        public Exception getError() {
            return error;
        }

        public void setError(Exception error) {
            this.error = error;
        }

        public boolean removeContainer(ImageContainer imageContainer) {
            // Removing a container that is not in the list changes nothing. The call is cancelled
            // only when the list ends up empty, and true tells the caller to forget the holder.
            this.containers.remove(imageContainer);
            if (this.containers.size() == 0) {
                this.call.cancel();// 取消请求
                return true;
            }
            return false;
        }

        public void addContainer(ImageContainer imageContainer) {
            this.containers.add(imageContainer);
        }

    }

    public interface ImageCache {
        void putBytes(String cacheKey, byte[] bytes);

        byte[] getBytes(String cacheKey);

        void putBitmap(String cacheKey, Bitmap bitmap);

        Bitmap getBitmap(String cacheKey);
    }

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onIntermediateResponse(ImageContainer response, boolean isImmediate);

        void onError(Exception error);
    }


    /**
     * Non-null while a batch delivery runnable is queued; deliverRequest posts a new one only when
     * this is null.
     */
    Runnable mRunnable;

    protected void onDrawableLoaded(String cacheKey, Drawable drawable) {
        RequestHolder requestHolder = pendingRequests.remove(cacheKey);
        if (requestHolder != null) {
            requestHolder.drawable = drawable;
            completedRequests.put(cacheKey, requestHolder);
            // Each drawable gets its own posted runnable instead of joining the batch, and it is
            // not put in the bitmap cache here.
            mHandler.postDelayed(new DrawableDeliveryRunnable(this), postDelayMillis);
        }
    }

    protected void onLoadFailed(String cacheKey, Exception e) {
        // A missing holder means every container cancelled, so the error is dropped.
        RequestHolder requestHolder = this.pendingRequests.remove(cacheKey);
        if (requestHolder != null) {
            requestHolder.setError(e);
            deliverRequest(cacheKey, requestHolder);
        }
    }

    private void deliverRequest(final String cacheKey, final RequestHolder requestHolder) {
        completedRequests.put(cacheKey, requestHolder);
        // Holders that complete while a batch runnable is queued are only added to
        // completedRequests, and no second runnable is posted.
        if (mRunnable == null) {
            mRunnable = new BatchDeliveryRunnable(this);
            mHandler.postDelayed(mRunnable, postDelayMillis);
        }
    }
}
