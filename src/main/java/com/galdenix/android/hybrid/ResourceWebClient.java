/*
 * Preload task that fetches URLs through its own OkHttp loader. It skips any URL the blacklist
 * blocks and sets each preloaded URL as that loader's referer.
 */
package com.galdenix.android.hybrid;

import android.webkit.WebResourceResponse;

public abstract class ResourceWebClient extends PreloadTask {
    private ResourceCache blackList;
    private OkHttpWebRequester loader;

    /**
     * Reads the runtime from HybridManager, so init must have run first. A null blacklist blocks
     * nothing.
     */
    public ResourceWebClient(ResourceCache blackList) {
        this.blackList = blackList;
        this.loader = new OkHttpWebRequester(HybridManager.getInstance().getRuntime());
        this.loader.setBlackList(blackList);
    }

    @Override
    protected WebResourceResponse loadResource(String url) {
        // A blocked URL gives null and no request is made.
        if (this.blackList == null || !this.blackList.isBlocked(url)) {
            return this.loader.interceptRequest(url);
        }
        return null;
    }

    @Override
    protected void onPreloadStart(String url) {
        this.loader.setReferer(url);
    }
}
