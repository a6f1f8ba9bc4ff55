package com.galdenix.android.internal.data.local;

import android.content.Context;

import com.galdenix.android.utils.JsonUtils;
import com.galdenix.android.utils.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * The last config fetched from the server and when it was fetched.
 */
public class ConfigCache {
    private final SharedPrefs prefs;

    public ConfigCache(Context context) {
        prefs = new SharedPrefs(context, "GALDENIX%PREF_CONFIG");
    }

    /**
     * Never null: an empty map before the first fetch.
     */
    @SuppressWarnings("unchecked")
    public Map<String, Object> getConfigs() {
        Map<String, Object> configs = JsonUtils.fromJson(prefs.getString("configs", null), Map.class);
        return configs == null ? new HashMap<String, Object>() : configs;
    }

    public void putConfigs(Map<String, Object> configs) {
        prefs.put("configs", JsonUtils.toJson(configs));
        prefs.put("update_time", System.currentTimeMillis());
    }

    public long getLastUpdateTime() {
        return prefs.getLong("update_time", 0);
    }
}
