/*
 * Handles the network answer for a config load. Success parses the response into a name-to-value
 * map, stores it in the config cache, posts it to the caller on the main thread and reports status
 * "0". Failure posts the error, reports its status and drops the stored "config" host.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.GaldeNixException;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.statistic.ErrorReporter;

import java.util.Map;

class ConfigLoadCallback implements DataActionCallback<ConfigResponse> {
    final DataManager         dataManager;
    final DataActionCallback  callback;

    ConfigLoadCallback(DataManager dataManager, DataActionCallback callback) {
        this.dataManager = dataManager;
        this.callback = callback;
    }

    @Override
    public void onSucceed(ConfigResponse configResponse) {
        Map<String, Object> map = dataManager.parseConfigs(configResponse);

        dataManager.configCache.putConfigs(map);
        dataManager.notifySuccess(callback, map);
        ErrorReporter.reportStatus("0", "success");
    }

    @Override
    public void onFailed(Exception e) {
        dataManager.notifyFailure(callback, e);
        // GaldeNixException carries its own status code. Any other failure is reported as "1".
        ErrorReporter.reportStatus(e instanceof GaldeNixException ? String.valueOf(((GaldeNixException) e).getCode()) :
                "1", e.getMessage());
        // Later lookups of "config" then fall back to the built-in URL, until saveHosts stores a
        // host again.
        dataManager.hostCache.removeHost("config");
    }
}
