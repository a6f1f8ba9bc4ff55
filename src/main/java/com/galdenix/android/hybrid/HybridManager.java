/*
 * Process-wide hub that a hybrid view calls for page events, URL routing, bridge messages and
 * resource requests. Page and load events are forwarded to the current client, which starts as a
 * built-in DefaultClient and falls back to it. Toast and share bridge messages are handled here.
 * Resource requests go through a ResourceInterceptor that first checks the PreloadManager's
 * in-memory responses. init must run before getContext, setupCaches, onLoadUrl or handle, because
 * it creates the runtime and interceptor they use.
 */
package com.galdenix.android.hybrid;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebResourceResponse;
import android.widget.Toast;

import com.galdenix.android.TDLog;
import com.galdenix.android.statistic.ErrorReporter;

import java.util.List;
import java.util.Map;

public class HybridManager implements com.galdenix.android.hybrid.message.MessageListener, HybridClient, com.galdenix.android.hybrid.route.RouteHandler {
    private static HybridManager INSTANCE;
    private HybridClient client;
    private final HybridClient defaultClient = new DefaultClient();
    private HybridRuntime runtime;
    private ResourceInterceptor resourceLoader;
    private final PreloadManager cacheManager;

    @Override
    public void onMessageBegin(HybridView hybridView, HybridMessage hybridMessage) {

    }

    @Override
    public void onMessageEnd(HybridView hybridView, HybridMessage hybridMessage) {

    }

    /**
     * Turns on cookie acceptance for the shared WebView cookie store and creates the preload
     * manager. runtime and resourceLoader stay null until init is called.
     */
    private HybridManager() {
        this.client = this.defaultClient;
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        this.cacheManager = new PreloadManager();
    }

    /**
     * An empty url does nothing. Otherwise the URL opens in whichever app handles ACTION_VIEW, and
     * the load is then reported to the client as finished. If the start fails, for example because
     * no activity matches, the error is logged and reported instead.
     */
    private void openIntent(HybridView hybridView, String url) {
        if (!TextUtils.isEmpty(url)) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                hybridView.getContext().startActivity(intent);
                this.onLoadFinished(hybridView);
            } catch (Exception e) {
                TDLog.e("Handle share link error", e);
                ErrorReporter.reportError(e);
            }
        }
    }

    /**
     * Double-checked locking, so concurrent first callers build only one manager.
     */
    public static HybridManager getInstance() {
        if (INSTANCE == null) {
            synchronized (HybridManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new HybridManager();
                }
            }
        }
        return INSTANCE;
    }

    public final WebResourceResponse getCachedResponse(String url) {
        return this.cacheManager.takeResource(url);
    }

    public void setCacheListener(PreloadManager.PreloadListener listener) {
        this.cacheManager.setListener(listener);
    }

    /**
     * The preload manager is started with the runtime context before the items are queued, so init
     * must already have run.
     */
    public void setupCaches(PreloadItem... taskList) {
        this.cacheManager.start(this.getContext());
        this.cacheManager.addUrls(taskList);
    }

    @Override
    public void onPause() {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onPause();
        }
    }

    /**
     * Cancels preloads only while the preload manager is not idle; when it is idle the call
     * returns at once.
     */
    public void clearCache() {
        if (this.isCacheEnabled()) {
            return;
        }
        this.cacheManager.cancelAll();
    }

    @Override
    public void onPageStarted(HybridView hybridView) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onPageStarted(hybridView);
        }
    }

    public boolean isCacheEnabled() {
        return this.cacheManager.isIdle();
    }

    public Context getContext() {
        return this.runtime.getContext();
    }

    public HybridRuntime getRuntime() {
        return this.runtime;
    }

    /**
     * A null context leaves the manager uninitialized. Calling init again replaces the runtime and
     * interceptor, which also builds a new HTTP client.
     */
    public void init(Context base) {
        if (base == null) {
            return;
        }
        this.runtime = new AndroidHybridRuntime(base);
        this.resourceLoader = new ResourceInterceptor(this.runtime);
        CookieSyncManager.createInstance(base);
    }

    /**
     * Destroys every pooled view and releases preloaded resources. The manager and its current
     * client stay in place.
     */
    public void recycle() {
        HybridViewPool.getInstance().clear();
        this.cacheManager.releaseResources();
    }

    /**
     * A null argument restores the default client, so this setter never leaves the client null.
     */
    public void setClient(HybridClient hybridClient) {
        if (hybridClient == null) {
            this.client = this.defaultClient;
        } else {
            this.client = hybridClient;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(HybridView hybridView, String url) {
        // A view that is not available leaves the URL to the WebView.
        if (!hybridView.isAvailable()) {
            return false;
        }
        // Any URL starting with "http", https included, is left for the WebView to load itself.
        if (url.startsWith("http") || url.startsWith("https")) {
            return false;
        }
        // A URL with another scheme, such as tel:, opens in an app when some activity resolves the
        // intent. True is returned even when no activity resolves or the start fails, so the
        // WebView never tries to load such a URL.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            List<ResolveInfo> list = hybridView.getContext().getPackageManager().queryIntentActivities(intent, 0);
            if (list != null && !list.isEmpty()) {
                hybridView.getContext().startActivity(intent);
                this.onLoadFinished(hybridView);
            }
        } catch (Exception e) {
            TDLog.e("Handle share link error", e);
            ErrorReporter.reportError(e);
        }
        return true;
    }

    @Override
    public void handleMessage(HybridView hybridView, HybridMessage hybridMessage) {
        String module = hybridMessage.getModule();
        // The hash comparison is only a quick pre-check, and each branch confirms with equals. A
        // different module with a colliding hash therefore maps to -1 and is ignored. Example:
        // module "share" gives type 1.
        int hashCode = module == null ? 0 : module.hashCode();
        int type;
        if (hashCode == 110760) {
            type = module.equals("pay") ? 2 : -1;
        } else if (hashCode == 109400031) {
            type = module.equals("share") ? 1 : -1;
        } else if (hashCode == 110532135) {
            type = module.equals("toast") ? 0 : -1;
        } else {
            type = -1;
        }
        // "pay" is recognized but not handled here
        switch (type) {
            case 0:
                // The toast text comes from the "msg" param. getParam returns an empty string when
                // the message has no query.
                if ("show".equals(hybridMessage.getAction())) {
                    Toast.makeText(hybridView.getContext(), hybridMessage.getParam("msg"), Toast.LENGTH_SHORT).show();
                }
                break;
            case 1:
                if ("show".equals(hybridMessage.getAction())) {
                    openIntent(hybridView, hybridMessage.getParam("url"));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadStart(HybridView hybridView) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onLoadStart(hybridView);
        }
    }

    @Override
    public void onLoadFinished(HybridView hybridView) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onLoadFinished(hybridView);
        }
    }

    @Override
    public void onLoadUrl(HybridView hybridView, String url) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            // The URL is recorded as the interceptor's referer before the client sees it, so the
            // loader holds this page as its referer for later requests.
            this.resourceLoader.preloadUrl(url);
            this.client.onLoadUrl(hybridView, url);
        }
    }

    @Override
    public void onError(HybridView hybridView, int errorCode, String description, String failingUrl) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onError(hybridView, errorCode, description, failingUrl);
        }
    }

    @Override
    public void onProgress(HybridView hybridView, int progress) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onProgress(hybridView, progress);
        }
    }

    @Override
    public void onWindowRequest(HybridView hybridView, boolean isUserGesture, boolean isDialog, Message resultMsg) {
        if (this.client == null) {
            TDLog.w("CurrentHybridClient is null, please call connectHybridClient()");
        } else {
            this.client.onWindowRequest(hybridView, isUserGesture, isDialog, resultMsg);
        }
    }

    @Override
    public WebResourceResponse handle(HybridView hybridView, String url, Map<String, String> headers) {
        // On API 19 and below nothing is intercepted, and null leaves loading to the caller.
        if (Build.VERSION.SDK_INT <= 19) {
            return null;
        }
        // Both branches check the preloaded in-memory responses first and call the loader only on
        // a miss.
        if (headers == null) {
            return this.resourceLoader.loadResource(url);
        }
        return this.resourceLoader.loadWithHeaders(url, headers);
    }

}
