package com.galdenix.android.internal.data.local;

import com.galdenix.android.internal.data.model.HostInfo;
import com.google.gson.reflect.TypeToken;

import java.util.Map;

/**
 * Gson type of the persisted host map.
 */
class HostMapTypeToken extends TypeToken<Map<String, HostInfo>> {
    HostMapTypeToken(HostCache hostCache) {
    }
}
