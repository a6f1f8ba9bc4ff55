/*
 * Typed reads over loosely typed config values, falling back to the default when a key is absent
 * or unreadable.
 */
package com.galdenix.android.internal.data;

import java.util.HashMap;

/**
 * Config values by name, as parsed from JSON: numbers arrive as Double, flags as Boolean.
 */
public class ConfigResult extends HashMap<String, Object> {

    public long getLong(String key, long defValue) {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Strings are parsed as doubles and truncated, so "3.9" gives 3, while "abc" gives
            // defValue.
            return value == null ? defValue : (long) Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Any other value is read as text: only "true", in any letter case, gives true, so "yes"
        // or 1 gives false.
        return value == null ? defValue : Boolean.parseBoolean(value.toString());
    }
}
