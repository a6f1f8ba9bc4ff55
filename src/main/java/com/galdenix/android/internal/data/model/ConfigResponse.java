/*
 * Server answer to a config request: a list of named config entries plus an sn string.
 */
package com.galdenix.android.internal.data.model;

import java.util.List;

public class ConfigResponse {
    private List<Config> configs;
    private String sn;

    public List<Config> getConfigs() {
        return configs;
    }

    public String getSn() {
        return sn;
    }
}
