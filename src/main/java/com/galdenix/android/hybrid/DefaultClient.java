/*
 * A HybridClient that does nothing on each callback; shouldOverrideUrlLoading returns false, so
 * the WebView loads the url itself. HybridView starts with one and gets a new one on reset(), so
 * its page events have a target before any provider is set.
 */
package com.galdenix.android.hybrid;

import android.os.Message;

/**
 * Client that ignores every page event and lets the WebView load every url.
 */
class DefaultClient implements HybridClient {
    @Override
    public void onPause() {
    }

    @Override
    public void onPageStarted(HybridView hybridView) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(HybridView hybridView, String url) {
        return false;
    }

    @Override
    public void onLoadStart(HybridView hybridView) {
    }

    @Override
    public void onLoadFinished(HybridView hybridView) {
    }

    @Override
    public void onLoadUrl(HybridView hybridView, String url) {
    }

    @Override
    public void onError(HybridView hybridView, int errorCode, String description, String failingUrl) {
    }

    @Override
    public void onProgress(HybridView hybridView, int progress) {
    }

    @Override
    public void onWindowRequest(HybridView hybridView, boolean isUserGesture, boolean isDialog, Message resultMsg) {
    }
}
