/*
 * Finishes a refreshed config load for ConfigController. On success it merges the fetched map into
 * the controller's mConfigs and passes the whole merged result, not just the new keys, to the
 * caller's callback. On failure it logs and forwards the exception.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.TDLog;

import java.util.Map;

class ConfigFetchCallback implements DataActionCallback<Map<String, Object>> {
    final ConfigController    configController;
    final DataActionCallback callback;

    ConfigFetchCallback(ConfigController configController, DataActionCallback callback) {
        this.configController = configController;
        this.callback = callback;
    }

    @Override
    public void onSucceed(Map<String, Object> configs) {
        configController.mConfigs.putAll(configs);
        if (null != callback) {
            callback.onSucceed(configController.mConfigs);
        }
    }

    @Override
    public void onFailed(Exception e) {
        TDLog.e("failed to get Configs.");
        if (null != callback) {
            callback.onFailed(e);
        }
    }
}
