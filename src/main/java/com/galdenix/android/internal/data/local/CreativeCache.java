/*
 * Stores the last placement response for each placement id in a preference-backed ObjectStore, and
 * holds the bitmap cache that DataManager gives to its image loader. The push service it creates
 * receives only the app id, through setAppId. PlacementByIdCallback writes responses here after a
 * successful load and reads them back when a load fails.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;

import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.service.PushService;
import com.galdenix.android.service.impl.PushServiceImpl;
import com.galdenix.android.utils.ObjectStore;
import com.galdenix.android.utils.SharedPrefs;

public class CreativeCache {
    private LocalBitmapCache bitmapCache;
    private ObjectStore creativeStore;
    private PushService pushService;

    public CreativeCache(Context context) {
        pushService = PushServiceImpl.create(context);
        bitmapCache = new LocalBitmapCache(context);
        creativeStore = new ObjectStore(new SharedPrefs(context, "GALDENIX%PREF_CREATIVE"));
    }

    private String creativeKey(String pid) {
        // Example: pid "p1" gives key "creative_p1", and a null pid gives "creative_null".
        return new StringBuilder().append("creative_").append(pid).toString();
    }

    public LocalBitmapCache getBitmapCache() {
        return this.bitmapCache;
    }

    public void saveCreative(PlacementResponse creative) {
        // Null responses are skipped, so a stored entry is never overwritten with nothing.
        if (creative == null) {
            return;
        }
        creativeStore.put(creativeKey(creative.getPid()), creative);
    }

    public PlacementResponse getCreative(String pid) {
        return creativeStore.get(creativeKey(pid), null, PlacementResponse.class);
    }

    public PlacementResponse getCachedCreative(String pid) {
        return (PlacementResponse) creativeStore.getObject(creativeKey(pid));
    }

    public void setAppId(String appId) {
        pushService.setAppId(appId);
    }
}
