/*
 * Holds the loaded config values and answers typed queries on them, with built-in defaults for
 * missing keys. init must run before getInstance, which otherwise throws. init also sets the
 * static DataManager that loadConfigs and getStatisticUrl use. Getters read whatever mConfigs
 * holds at the moment of the call.
 */
package com.galdenix.android.internal.data;

import android.content.Context;
import android.text.TextUtils;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.statistic.ErrorReporter;
import com.galdenix.android.thread.ThreadPools;
import com.galdenix.android.utils.JsonUtils;

import java.util.Map;

public class ConfigController {
    private static          DataManager dataManager;
    private static volatile ConfigController INSTANCE;
    /**
     * Filled by putAll here and in ConfigFetchCallback with no clear first, so keys from earlier
     * loads remain until a later load overwrites them.
     */
    ConfigResult mConfigs = new ConfigResult();

    private ConfigController(Context context) {
    }

    public static ConfigController getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("init TDConfigController first!!");
        }
        return INSTANCE;
    }

    private ConfigResult config() {
        return mConfigs;
    }

    public long getConfigRefreshInterval() {
        // Default 12 h = 43,200,000 ms; DataManager.isConfigExpired compares the cache age with
        // this value.
        return config().getLong("configRefreshInterval", 12 * 60 * 60 * 1000L);
    }

    public long getHostRefreshInterval() {
        return config().getLong("hostRefreshInterval", 24 * 60 * 60 * 1000L);
    }

    public void fetchConfigs(boolean refresh) {
        try {
            ThreadPools.get().execute(new FetchConfigsTask(this, refresh));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
    }

    public PushConfig getPushConfig() {
        PushConfig pushConfigDefault = new PushConfig();
        pushConfigDefault.setHost("https://push.vendor.example/api");
        pushConfigDefault.setEnabled(true);
        Object raw = config().get("pushConfigs");
        if (!(raw instanceof Map)) {
            return pushConfigDefault;
        }
        String json = JsonUtils.toJson(raw);
        PushConfig pushConfig = JsonUtils.fromJson(json, PushConfig.class);
        if (pushConfig == null) {
            return pushConfigDefault;
        }
        // An empty host or app id keeps the default. enabled is copied as parsed, so it replaces
        // the default true.
        if (!TextUtils.isEmpty(pushConfig.getHost())) {
            pushConfigDefault.setHost(pushConfig.getHost());
        }
        if (!TextUtils.isEmpty(pushConfig.getAppId())) {
            pushConfigDefault.setAppId(pushConfig.getAppId());
        }
        pushConfigDefault.setEnabled(pushConfig.isEnabled());
        return pushConfigDefault;
    }

    public String getStatisticUrl() {
        // HostCache.getHost falls back to a built-in URL, so an entry comes back even when no
        // statistic host was saved.
        return dataManager.getStatisticHost().getUrl();
    }

    public StatisticConfig getStatisticConfig() {
        return new StatisticConfig(config().get("statisticConfig"));
    }

    public boolean isOpenWithSystemBrowser() {
        return config().getBoolean("isOpenWithSystemBrowser", false);
    }

    public boolean isPkgInfoEnabled() {
        return config().getBoolean("isPkgInfoEnabled", false);
    }

    public static void init(Context context, DataManager dataManager) {
        if (INSTANCE == null) {
            synchronized (ConfigController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ConfigController(context);
                }
            }
        }
        // Runs on every call, so a later init replaces the DataManager even after the instance
        // exists.
        ConfigController.dataManager = dataManager;
    }

    public void loadConfigs(boolean refresh, DataActionCallback<ConfigResult> callback) {
        // Without refresh the callback runs at once on the calling thread with the cached values.
        // With refresh it runs later on the main thread, through ConfigFetchCallback.
        if (!refresh) {
            mConfigs.putAll(dataManager.getConfig());
            if (callback != null) {
                callback.onSucceed(mConfigs);
            }
        } else {
            dataManager.loadConfig(new ConfigFetchCallback(this, callback));
        }
    }
}
