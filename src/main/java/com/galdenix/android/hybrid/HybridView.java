/*
 * Page navigations and JavaScript posts first go to dispatch, which hands bridge messages to a
 * MessageRouter; other navigations go to the HybridClient, and http requests can be answered by a
 * RouteResolver. init() must run before pages can use JavaScript or the bridge, and both
 * setBridgeHandle and setClientProvider must be called before any message is routed. reset() drops
 * the provider's objects so the view can be reused.
 */
package com.galdenix.android.hybrid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.galdenix.android.hybrid.message.MessageRouter;
import com.galdenix.android.hybrid.route.RouteResolver;

/**
 * WebView of hybrid pages. A page sends messages by navigating to a bridge url or by calling
 * TDBridge.postMessage(url); its requests are answered by the provider's route handler.
 */
public class HybridView extends WebView {
    /**
     * Calls from JavaScript are posted here so dispatch runs on the main thread.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandle mBridge;
    private HybridClient mClient = new DefaultClient();
    private MessageRouter mRouter;
    private RouteResolver mResolver;
    private boolean mAvailable;

    public HybridView(Context context) {
        super(context);
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new PageClient());
        setWebChromeClient(new ChromeClient());
        addJavascriptInterface(new JsBridge(), "TDBridge");
        mAvailable = true;
    }

    public void setBridgeHandle(BridgeHandle bridge) {
        mBridge = bridge;
    }

    public void setClientProvider(HybridClientProvider provider) {
        mClient = provider.getWebClient();
        // The router and resolver are built on the provider's bridge, while dispatch checks
        // validity with mBridge, which this method leaves unchanged.
        mRouter = new MessageRouter(provider.getBridge(), provider.getMessageListener());
        mResolver = new RouteResolver(provider.getBridge(), provider.getRouteListener());
    }

    public boolean isAvailable() {
        return mAvailable;
    }

    /**
     * Drops the page and the provider, ready for the pool.
     */
    public void reset() {
        // mBridge and mAvailable survive a reset, so a pooled view stays initialised and only
        // needs a new provider.
        stopLoading();
        clearHistory();
        mClient = new DefaultClient();
        mRouter = null;
        mResolver = null;
    }

    @Override
    public void destroy() {
        mAvailable = false;
        super.destroy();
    }

    @Override
    public void loadUrl(String url) {
        // The client hears of each load before the WebView starts it.
        mClient.onLoadStart(this);
        mClient.onLoadUrl(this, url);
        super.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        mClient.onPause();
    }

    /**
     * A bridge url goes to the message router; true when it was a message.
     */
    boolean dispatch(String url) {
        // A url counts as a message only when a router exists, a bridge is set and the bridge's
        // message for the url reports isValid().
        if (mRouter == null || mBridge == null || !mBridge.create(url).isValid()) {
            return false;
        }
        mRouter.dispatch(this, url);
        return true;
    }

    private class JsBridge {
        @JavascriptInterface
        public void postMessage(final String url) {
            // JavaScript interface methods run on a WebView background thread, so the call is
            // posted to the main looper.
            mMainHandler.post(() -> dispatch(url));
        }
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A bridge message is consumed here; otherwise the client decides whether the WebView
            // loads the url.
            return dispatch(url) || mClient.shouldOverrideUrlLoading(HybridView.this, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String url = request.getUrl().toString();
            // Only urls starting with "http", which covers https, go to the resolver; returning
            // null lets the WebView fetch the request itself.
            if (mResolver == null || !url.startsWith("http")) {
                return null;
            }
            return mResolver.resolve(HybridView.this, url, request.getRequestHeaders());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            mClient.onPageStarted(HybridView.this);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mClient.onLoadFinished(HybridView.this);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            mClient.onError(HybridView.this, errorCode, description, failingUrl);
        }
    }

    private class ChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            mClient.onProgress(HybridView.this, newProgress);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            mClient.onWindowRequest(HybridView.this, isUserGesture, isDialog, resultMsg);
            // Returning true tells the WebView that the new window is handled here; the client
            // receives resultMsg.
            return true;
        }
    }
}
