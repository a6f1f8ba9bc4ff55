/*
 * Two-level image cache for ImageLoader2: decoded bitmaps in an LRU memory cache and files on disk
 * in the FileStore "images" folder. Bitmaps are stored on disk under the URL itself and raw bytes
 * under "file_" plus the URL, so putBytes and getBitmap do not see each other's files. I/O errors
 * are printed and swallowed, and reads then return null.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;

import com.galdenix.android.creative.image.ImageLoader2;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class LocalBitmapCache implements ImageLoader2.ImageCache {
    private FileStore fileStore;
    /**
     * Static, so every new instance replaces the memory cache shared by all instances.
     */
    private static LruCache<String, Bitmap> memoryCache;

    public LocalBitmapCache(Context context) {
        // Get max available Memory (in KB)
        int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap gives maxMemory 262,144 KB and a 32,768 KB cache, measured in
        // BitmapLruCache.sizeOf units.
        int cacheSize = maxMemory / 8;

        memoryCache = new BitmapLruCache(this, cacheSize);
        fileStore = new FileStore(context, "images");
    }

    private Bitmap loadFromDisk(String url) {
        File file = fileStore.getFile(url);
        if (file.exists()) {
            return BitmapFactory.decodeFile(file.getAbsolutePath());
        }
        return null;
    }

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public void putBytes(String url, byte[] data) {
        // Null or empty data writes nothing and leaves any existing file in place.
        if (data != null && data.length > 0) {
            File file = fileStore.getFile("file_" + url);
            FileOutputStream os = null;
            try {
                file.createNewFile();
                os = new FileOutputStream(file);
                os.write(data, 0, data.length);
                os.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (os != null) {
                        os.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Bitmap getBitmap(String url) {
        Bitmap bitmap = memoryCache.get(url);
        if (bitmap == null) {
            // A disk hit is decoded but not put into the memory cache, so the next call decodes
            // the file again.
            bitmap = loadFromDisk(url);
        }
        return bitmap;
    }

    @Override
    public byte[] getBytes(String url) {
        byte[] data = null;
        File file = fileStore.getFile("file_" + url);
        if (file != null && file.exists()) {
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                data = new byte[is.available()];
                is.read(data, 0, is.available());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return data;
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        // Writes only when neither memory nor disk has the URL, so an existing bitmap is never
        // replaced.
        if (getBitmap(url) == null) {
            memoryCache.put(url, bitmap);
            // This is where we save the image to disk for later
            File image = fileStore.getFile(url);
            try (FileOutputStream fos = new FileOutputStream(image)) {
                // PNG is lossless, so the quality value 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

}
