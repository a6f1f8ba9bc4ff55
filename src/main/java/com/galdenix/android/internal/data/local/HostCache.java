/*
 * Resolves service names such as "offer", "config" and "statistic" to HostInfo entries. hostMap
 * holds hosts saved through saveHosts; it is persisted as JSON in preferences and reloaded in the
 * constructor. memoryHosts holds fallback entries built from getHostUrl, which are never
 * persisted. getHost checks hostMap, then memoryHosts, and otherwise builds and remembers a
 * fallback, so it returns an entry for any name. Callers drop a failing host with removeHost,
 * after which the fallback takes over.
 */
package com.galdenix.android.internal.data.local;

import android.content.Context;
import android.text.TextUtils;

import com.galdenix.android.internal.data.model.HostInfo;
import com.galdenix.android.utils.JsonUtils;
import com.galdenix.android.utils.SharedPrefs;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HostCache {
    private Map<String, HostInfo> memoryHosts;
    private Map<String, HostInfo> hostMap;
    private SharedPrefs prefs;

    public HostCache(Context context) {
        prefs = new SharedPrefs(context, "host_pref");
        String hostMapStr = prefs.getString("host_cache_key", null);
        if (!TextUtils.isEmpty(hostMapStr)) {
            hostMap = JsonUtils.fromJson(hostMapStr, (new HostMapTypeToken(this)).getType());
        }
        // Covers both a missing stored string and a string that JSON parsing turned into null.
        if (hostMap == null) {
            hostMap = new ConcurrentHashMap<>();
        }

        memoryHosts = new ConcurrentHashMap<>();
    }

    public static String getHostUrl(String host) {
        // The "galdenix.server" system property points every name at one server (a test server).
        String server = System.getProperty("galdenix.server");
        if (server != null) {
            return server;
        }
        String url;
        switch (host) {
            case "offer":
                url = "https://offer-api.vendor.example/online";
                break;
            case "config":
                url = "https://config-api.vendor.example/online";
                break;
            case "statistic":
                url = "https://log.vendor.example";
                break;
            default:
                url = "https://api.vendor.example";
                break;
        }
        return url;
    }

    public void saveHosts(List<HostInfo> hosts) {
        // Clearing wipes the whole preference file, timestamp included, before the input is
        // checked. A null or empty list therefore removes the stored hosts from disk while hostMap
        // still holds them in memory.
        prefs.clear();

        if (hosts == null || hosts.isEmpty()) {
            return;
        }
        for (HostInfo info : hosts) {
            if (info == null) {
                continue;
            }
            // Entries merge into hostMap, so names not in this list keep their old value, and a
            // later entry with the same name wins.
            hostMap.put(info.getName(), info);
        }
        prefs.put("host_update_time_key", System.currentTimeMillis());
        prefs.put("host_cache_key", JsonUtils.toJson(hostMap));
    }

    public HostInfo getHost(String name) {
        HostInfo info = null;
        try {
            info = hostMap.get(name);

            if (info == null) {
                info = memoryHosts.get(name);
            }
        } catch (Exception ignored) {
        }
        if (info == null) {
            info = new HostInfo();
            info.setName(name);
            info.setUrl(getHostUrl(name));
            memoryHosts.put(name, info);
        }
        return info;
    }

    public boolean isEmpty() {
        return hostMap.isEmpty();
    }

    public void removeHost(String name) {
        if (hostMap.containsKey(name)) {
            hostMap.remove(name);
            prefs.put("host_cache_key", JsonUtils.toJson(hostMap));
        }
    }

    public long getLastUpdateTime() {
        return this.prefs.getLong("host_update_time_key", 0);
    }
}
