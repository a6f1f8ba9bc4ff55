package com.galdenix.android.hybrid;

import android.webkit.WebResourceResponse;

public abstract class ResourceWebClient extends PreloadTask {
    private ResourceCache callback;
    private OkHttpWebRequester loader;

    public ResourceWebClient(ResourceCache callback) {
        this.callback = callback;
        this.loader = new OkHttpWebRequester(HybridManager.getInstance().getRuntime());
        this.loader.setBlackList(callback);
    }

    @Override
    protected WebResourceResponse loadResource(String url) {
        if (this.callback == null || !this.callback.isBlocked(url)) {
            return this.loader.interceptRequest(url);
        }
        return null;
    }

    @Override
    protected void onPreloadStart(String url) {
        this.loader.setReferer(url);
    }
}
