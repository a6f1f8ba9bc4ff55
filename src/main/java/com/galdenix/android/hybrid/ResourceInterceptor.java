/*
 * Serves WebView resource requests. It answers from the preloaded in-memory responses held by
 * HybridManager when one exists for the URL, and otherwise from an OkHttp-based loader. It also
 * tracks the current page URL as the loader's referer.
 */
package com.galdenix.android.hybrid;

import android.webkit.URLUtil;
import android.webkit.WebResourceResponse;

import java.util.Map;

public class ResourceInterceptor {
    private OkHttpWebRequester loader;

    public ResourceInterceptor(HybridRuntime runtime) {
        this.loader = new OkHttpWebRequester(runtime);
    }

    private WebResourceResponse getMemoryCache(String url) {
        WebResourceResponse cache = HybridManager.getInstance().getCachedResponse(url);
        if (cache != null) {
            this.loader.logInfo("from memory cache: %s", url);
        }
        return cache;
    }

    public final WebResourceResponse loadResource(String url) {
        WebResourceResponse response = getMemoryCache(url);
        return response == null ? this.loader.interceptRequest(url) : response;
    }

    /**
     * Non-HTTP URLs are ignored, and passing the current referer again changes nothing.
     */
    public void preloadUrl(String url) {
        if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
            String referer = this.loader.getReferer();
            if (referer.equals(url)) {
                return;
            }
            this.loader.setReferer(url);
        }
    }

    public final WebResourceResponse loadWithHeaders(String url, Map<String, String> headers) {
        WebResourceResponse response = getMemoryCache(url);
        return response == null ? this.loader.interceptRequestWithHeaders(url, headers) : response;
    }

}
