/*
 * Wraps one shared Gson instance for writing and reading JSON. Parsing turns null, empty or
 * malformed input into null instead of an exception.
 */
package com.galdenix.android.utils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson helpers; parsing answers null for missing or unparsable JSON.
 */
public final class JsonUtils {
    private static final Gson GSON = new Gson();

    private JsonUtils() {
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return fromJson(json, (Type) clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
