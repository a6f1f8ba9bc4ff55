package com.galdenix.android.hybrid;

import java.util.List;

/**
 * A page and the resource urls to preload for it.
 */
public interface Plugin {
    String getWebUrl();

    List<String> getUrls();
}
