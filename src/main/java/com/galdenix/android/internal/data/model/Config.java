/*
 * One named config entry from the server. The value keeps whatever JSON type it arrived as.
 */
package com.galdenix.android.internal.data.model;

public class Config {
    private String name;
    private Object value;

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
