/*
 * Supplies the hybrid runtime's network pieces. create makes a client whose disk cache sits in the
 * given directory. createRequest builds a GET request for a page resource from a url, a referer
 * and extra headers.
 */
package com.galdenix.android.hybrid.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * OkHttp client and requests for page resources; responses are cached on disk.
 */
public final class HttpClientFactory {
    private HttpClientFactory() {
    }

    public static OkHttpClient create(Context context, File cacheDir) {
        return new OkHttpClient.Builder()
                .cache(new Cache(cacheDir, 50 * 1024 * 1024))
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }

    public static Request createRequest(String url, String referer, Map<String, String> headers) {
        Request.Builder builder = new Request.Builder().url(url);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        // headers must not be null. A Referer entry already in it wins, and the referer argument
        // is used as a fallback only when it is not empty.
        if (!TextUtils.isEmpty(referer) && !headers.containsKey("Referer")) {
            builder.header("Referer", referer);
        }
        return builder.build();
    }
}
