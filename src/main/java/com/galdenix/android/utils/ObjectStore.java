package com.galdenix.android.utils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stores objects as JSON in SharedPrefs, and keeps the objects put in this process in memory.
 */
public class ObjectStore {
    private final SharedPrefs prefs;
    private final Map<String, Object> memory = new ConcurrentHashMap<>();

    public ObjectStore(SharedPrefs prefs) {
        this.prefs = prefs;
    }

    public void put(String key, Object value) {
        memory.put(key, value);
        prefs.put(key, JsonUtils.toJson(value));
    }

    /**
     * Reads the stored JSON as the given class; defValue when absent or unparsable.
     */
    public <T> T get(String key, T defValue, Class<T> clazz) {
        T value = JsonUtils.fromJson(prefs.getString(key, null), clazz);
        return value == null ? defValue : value;
    }

    /**
     * The object put in this process, or null.
     */
    public Object getObject(String key) {
        return memory.get(key);
    }
}
