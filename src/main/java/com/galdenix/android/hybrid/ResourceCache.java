/*
 * Keeps a set of resource urls that is loaded from DeviceInfoPrefs at construction and written
 * back when a new url is added; isBlocked gives the same answer as isBlackListed.
 */
package com.galdenix.android.hybrid;

import android.content.Context;

import com.galdenix.android.data.DeviceInfoPrefs;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Black list of resource urls not to preload, kept in the device prefs.
 */
public class ResourceCache {
    private final DeviceInfoPrefs prefs;
    /**
     * The LinkedHashSet drops duplicates and keeps the order in which urls were added.
     */
    private final Set<String> blackList = new LinkedHashSet<>();

    public ResourceCache(Context context) {
        prefs = DeviceInfoPrefs.getInstance(context);
        List<String> saved = prefs.getPreloadUrlBlackList();
        if (saved != null) {
            blackList.addAll(saved);
        }
    }

    public synchronized boolean isBlackListed(String url) {
        return blackList.contains(url);
    }

    public boolean isBlocked(String url) {
        return isBlackListed(url);
    }

    public synchronized void addToBlackList(String url) {
        // The list is saved only when add returns true, so adding a url a second time writes
        // nothing.
        if (blackList.add(url)) {
            prefs.setPreloadUrlBlackList(new ArrayList<>(blackList));
        }
    }
}
