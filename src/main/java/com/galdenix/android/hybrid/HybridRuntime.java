/*
 * Base runtime that holds the application context and a shared OkHttp client whose cache lives in
 * a HybridCache directory. Subclasses supply logging, delayed posting and error reporting.
 * getCacheDir already calls log and report while the constructor is running.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.galdenix.android.internal.Validate;

import java.io.File;
import java.io.InputStream;
import java.util.Map;

import okhttp3.OkHttpClient;

public abstract class HybridRuntime {
    protected final Context context;
    private OkHttpClient httpClient;

    public HybridRuntime(Context base) {
        Validate.notNull(base, "context");
        // The application context is preferred so the runtime does not keep an activity alive. The
        // given context is kept only when it has no application context.
        Context appContext = base.getApplicationContext();
        if (appContext == null) {
            this.context = base;
        } else {
            this.context = appContext;
        }
        // getCacheDir runs here and may call the subclass's log and report before the subclass
        // constructor body has run, so those overrides must not need subclass fields.
        this.httpClient = com.galdenix.android.hybrid.utils.HttpClientFactory.create(base, getCacheDir());
    }

    public abstract void log(String tag, int level, String msg);

    public abstract void postDelayed(Runnable runnable, long delayMillis);

    public abstract void report(String name, int errorType);

    public WebResourceResponse createResponse(String mimeType, String encoding, InputStream data, Map<String, String> headers) {
        WebResourceResponse response = new WebResourceResponse(mimeType, encoding, data);
        // Response headers can be set only on API 21 and later; older versions drop them.
        if (Build.VERSION.SDK_INT >= 21) {
            response.setResponseHeaders(headers);
        }
        return response;
    }

    public OkHttpClient getHttpClient() {
        return this.httpClient;
    }

    /**
     * Tries the external cache first, then the internal cache; mkdir creates only the last
     * directory. If both attempts fail, the failure is reported and the internal path is still
     * returned, though it may not exist.
     */
    public File getCacheDir() {
        String cachePath = this.context.getExternalCacheDir() + "/HybridCache/";
        File file = new File(cachePath);
        if (file.exists() || file.mkdir()) {
            return file;
        }
        log("Hybrid_SonicRuntime", Log.ERROR, "getHybridCacheDir error:make dir(" + file.getAbsolutePath() + ") fail!");
        // Fall back to the internal cache directory
        cachePath = this.context.getCacheDir() + "/HybridCache/";
        file = new File(cachePath);
        if (file.exists() || file.mkdir()) {
            return file;
        }
        log("Hybrid_SonicRuntime", Log.ERROR, "getHybridCacheDir error:make dir(" + file.getAbsolutePath() + ") fail!");
        report(cachePath, -1003);
        return file;
    }

    public Context getContext() {
        return this.context;
    }
}
