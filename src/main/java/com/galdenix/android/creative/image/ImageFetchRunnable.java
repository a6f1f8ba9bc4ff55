/*
 * Fetches one image and reports a bitmap, a GIF drawable or a failure to the request's listener,
 * with one callback on each path. It tries, in order, the bitmap cache keyed by the request URL,
 * then for GIF URLs the cached bytes, then the network call. Downloaded GIF bytes are cached only
 * after they decode.
 */
package com.galdenix.android.creative.image;

import android.graphics.Bitmap;
import android.text.TextUtils;

import okhttp3.Response;

import pl.droidsonroids.gif.GifDrawable;

class ImageFetchRunnable implements Runnable {
    final ImageRequest request;

    ImageFetchRunnable(ImageRequest request) {
        this.request = request;
    }

    @Override
    public void run() {
        // Fails at once without touching the cache or the network.
        if (TextUtils.isEmpty(request.url)) {
            request.listener.onLoadFailed(new Exception("empty url!"));
            return;
        }
        // 检查缓存
        Bitmap bitmap = request.cache.getBitmap(request.url);
        if (bitmap != null) {
            request.listener.onBitmapLoaded(bitmap);
            return;
        }
        Response response = null;
        boolean isGif = request.isGifUrl(request.url);
        if (isGif) { // 先看看磁盘有没有
            try {
                byte[] imageBytes = request.cache.getBytes(request.url);
                if (imageBytes != null) {
                    GifDrawable gifDrawable = new GifDrawable(imageBytes);
                    request.listener.onDrawableLoaded(gifDrawable);
                    return;
                }
            } catch (Exception e) {
                // 缓存读取失败，继续走网络请求
            }
        }
        try {
            response = request.call.execute();
            byte[] imageBytes = response.body().bytes();

            // Non-GIF data is routed through the throw so that it, like GIF bytes that fail to
            // decode, falls through to bitmap decoding.
            try {
                if (isGif) {
                    GifDrawable gifDrawable = new GifDrawable(imageBytes);
                    request.cache.putBytes(request.url, imageBytes);
                    request.listener.onDrawableLoaded(gifDrawable);
                    return;
                }
                throw new Exception("not support");
            }catch (Exception e){
                // 实例化gifDrawable抛异常或不是gif，继续用bitmap解析
            }
            // 解析bitmap
            if ((bitmap = request.decodeBitmap(imageBytes)) != null) {
                request.listener.onBitmapLoaded(bitmap);
            } else {
                request.listener.onLoadFailed(new Exception("parse bitmap fail"));
            }
        } catch (Exception e) {
            request.listener.onLoadFailed(e);
        } finally {
            // response stays null when execute throws; otherwise the body is released here on
            // every path, including the early GIF return.
            if (response != null) {
                response.close();
            }
        }
    }
}
