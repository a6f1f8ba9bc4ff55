/*
 * Fetches web resources through the runtime's OkHttp client and wraps them as WebResourceResponse
 * objects. Both public entry points build a request carrying Origin, Referer and User-Agent
 * headers derived from the current referer, then share fetchResponse. fetchResponse executes the
 * call synchronously, reads the whole body into memory, and takes the mime type and charset from
 * the response. Responses not served from the disk cache are passed to the optional ResourceCache,
 * which may record the URL in its black list. Until setReferer is called, Origin and Referer are
 * empty and are left out of the headers.
 */
package com.galdenix.android.hybrid;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebResourceResponse;

import com.galdenix.android.hybrid.utils.HttpClientFactory;
import com.galdenix.android.hybrid.utils.MimeUtils;
import com.galdenix.android.hybrid.utils.UrlUtils;
import com.galdenix.android.utils.TDRuntime;

import java.io.ByteArrayInputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.http.HttpHeaders;

public class OkHttpWebRequester {

    /**
     * The JVM default charset, used whenever the Content-Type gives no charset or an empty one.
     */
    public static final String DEFAULT_CHARSET = Charset.defaultCharset().name();

    private HybridRuntime environment;

    private ResourceCache blackList;

    /**
     * Empty until setReferer runs; buildHeaders skips empty values.
     */
    private String origin = "", referer = "";

    private String userAgent;

    OkHttpWebRequester(HybridRuntime environment) {
        this.environment = environment;
        userAgent = TDRuntime.getUserAgentV2();
    }

    /**
     * Lowercases the header and reads the text after "charset=" up to the next ';' or the end.
     * Example: "text/html; charset=UTF-8" becomes "charset=utf-8" once cut at "charset" and
     * stripped of spaces, and yields "utf-8".
     */
    private String parseCharset(String contentType) {
        if (TextUtils.isEmpty(contentType) || TextUtils.isEmpty(contentType)) return DEFAULT_CHARSET;
        String low_contentType = contentType.toLowerCase();
        int charset_start = low_contentType.indexOf("charset");
        String charset = DEFAULT_CHARSET;
        if (charset_start != -1) {
            // Removing spaces lets "charset = utf-8" parse the same as "charset=utf-8".
            String tmp = low_contentType.substring(charset_start).replace(" ", "");
            int end = tmp.indexOf(";");
            end = end == -1 ? tmp.length() : end;
            charset = tmp.substring("charset=".length(), end);
            if (TextUtils.isEmpty(charset)) charset = DEFAULT_CHARSET;
        }
        return charset;
    }

    /**
     * A new map is built on each call, so mergeHeaders can add to it without touching state shared
     * between requests.
     */
    private Map<String, String> buildHeaders() {
        Map<String, String> headers = new HashMap<>(3);
        if (!TextUtils.isEmpty(origin)) headers.put("Origin", origin);
        if (!TextUtils.isEmpty(referer)) headers.put("Referer", referer);
        if (!TextUtils.isEmpty(userAgent)) headers.put("User-Agent", userAgent);
        return headers;
    }

    public void setReferer(String referer) {
        this.referer = referer;
        // Origin is always recomputed from the referer, so the two headers stay consistent.
        origin = UrlUtils.getBaseUrl(this.referer);
    }

    public WebResourceResponse interceptRequest(String url) {
        return fetchResponse(HttpClientFactory.createRequest(url, referer, buildHeaders()));
    }

    void setBlackList(ResourceCache blackList) {
        this.blackList = blackList;
    }

    void logError(String msg, Object... args) {
        environment.log("Hybrid_OkHttpWebRequester", Log.ERROR, String.format(msg, args));
    }

    public String getReferer() {
        return referer;
    }

    public WebResourceResponse interceptRequestWithHeaders(String url, Map<String, String> headers) {
        // Caller headers only fill names not already present, so the built Origin, Referer and
        // User-Agent take precedence.
        headers = mergeHeaders(buildHeaders(), headers);
        return fetchResponse(HttpClientFactory.createRequest(url, referer, headers));
    }

    private WebResourceResponse fetchResponse(Request request) {
        String url = request.url().toString();
        String mimeType;
        Response response = null;

        // Favicon requests return null at once, with no network call.
        if (url.endsWith("/favicon.ico")) return null;

        try {
            // execute() blocks the calling thread until the response arrives.
            response = environment.getHttpClient().newCall(request).execute();
            if (response.cacheResponse() != null) {
                logInfo("from disk cache: %s", url);
            } else {
                logInfo("from server: %s", url);
                blacklistUncacheable(request, response, url);
            }
            // A 304 is treated like a success, so a revalidated cached body is still returned.
            if (response.isSuccessful() || response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                if (response.body() == null) return null;
                // fetch mime type
                mimeType = null;
                MediaType contentType = response.body().contentType();
                if (contentType != null) mimeType = contentType.type() + "/" + contentType.subtype();
                // When the body declares no content type, the mime type is guessed from the URL.
                mimeType = mimeType == null ? MimeUtils.getMimeType(url) : mimeType;
                // The body is read fully into a byte array, so the stream handed back stays
                // readable after the finally block closes the response body.
                return environment.createResponse(
                        mimeType,
                        parseCharset(response.header("content-type")),
                        new ByteArrayInputStream(response.body().bytes()),
                        UrlUtils.flattenHeaders(response.headers().toMultimap())
                );
            }
        } catch (Exception ex) {
            // Any failure, including network errors, is only logged; the method then returns null.
            logError("%s", ex.getMessage());
        } finally {
            // Runs on every path, including early returns, so the connection is released.
            if (null != response && response.body() != null) {
                response.body().close();
            }
        }

        return null;
    }

    /**
     * Only successful responses for URLs not yet in the black list, and only those with a body,
     * are considered.
     */
    private void blacklistUncacheable(Request request, Response response, String url) {
        if (blackList != null && response.isSuccessful()) {
            if (!blackList.isBlackListed(url) && HttpHeaders.hasBody(response) && !isUncacheable(response, request)) {
                blackList.addToBlackList(url);
                logInfo("add to black list: %s", url);
            }
        }
    }

    private boolean isUncacheable(Response response, Request request) {
        return !CacheStrategy.isCacheable(response, request) && TextUtils.isEmpty(response.header("cache-control")) && TextUtils.isEmpty(response.header("pragma"));
    }

    void logInfo(String msg, Object... args) {
        environment.log("Hybrid_OkHttpWebRequester", Log.DEBUG, String.format(msg, args));
    }

    /**
     * Mutates and returns src. Key matching is exact HashMap matching, so "user-agent" from extra
     * is added next to "User-Agent".
     */
    private Map<String, String> mergeHeaders(Map<String, String> src, Map<String, String> extra) {
        if (extra == null) return src;
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            if (src.containsKey(entry.getKey())) continue;
            src.put(entry.getKey(), entry.getValue());
        }
        return src;
    }
}
