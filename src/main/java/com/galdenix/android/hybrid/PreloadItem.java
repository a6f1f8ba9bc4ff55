/*
 * Value object pairing a page url with the resource urls to preload for it.
 */
package com.galdenix.android.hybrid;

import java.util.List;

/**
 * A page to preload; two items of the same page are equal.
 */
public class PreloadItem implements Plugin {
    private final String webUrl;
    private final List<String> urls;

    public PreloadItem(String webUrl, List<String> urls) {
        this.webUrl = webUrl;
        this.urls = urls;
    }

    @Override
    public String getWebUrl() {
        return webUrl;
    }

    @Override
    public List<String> getUrls() {
        return urls;
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hashCode use webUrl alone, so a hash set keeps one item per page whatever
        // its url lists.
        return o instanceof PreloadItem && String.valueOf(webUrl).equals(((PreloadItem) o).webUrl);
    }

    @Override
    public int hashCode() {
        return String.valueOf(webUrl).hashCode();
    }

    @Override
    public String toString() {
        return webUrl;
    }
}
