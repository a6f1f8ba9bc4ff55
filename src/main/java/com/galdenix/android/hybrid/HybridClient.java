/*
 * Callbacks that HybridView forwards from its WebViewClient and WebChromeClient and from its own
 * loadUrl and onPause.
 */
package com.galdenix.android.hybrid;

import android.os.Message;

/**
 * Page events of a HybridView.
 */
public interface HybridClient {
    void onPause();

    void onPageStarted(HybridView hybridView);

    /**
     * Asked only when the url was not a bridge message; returning true stops the WebView from
     * loading it.
     */
    boolean shouldOverrideUrlLoading(HybridView hybridView, String url);

    void onLoadStart(HybridView hybridView);

    void onLoadFinished(HybridView hybridView);

    void onLoadUrl(HybridView hybridView, String url);

    void onError(HybridView hybridView, int errorCode, String description, String failingUrl);

    void onProgress(HybridView hybridView, int progress);

    void onWindowRequest(HybridView hybridView, boolean isUserGesture, boolean isDialog, Message resultMsg);
}
