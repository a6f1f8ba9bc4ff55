package com.galdenix.android.internal.data;

import java.util.Map;

/**
 * Statistics settings from the "statisticConfig" config: reports are sent unless it says
 * {"enabled": false}.
 */
public class StatisticConfig {
    private final boolean enabled;

    public StatisticConfig(Object raw) {
        Object value = raw instanceof Map ? ((Map<?, ?>) raw).get("enabled") : null;
        enabled = !Boolean.FALSE.equals(value);
    }

    public boolean isEnabled() {
        return enabled;
    }
}
