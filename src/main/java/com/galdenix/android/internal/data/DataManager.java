/*
 * Singleton that wires the local caches and the remote source together and runs config and
 * placement loads. The constructor builds HostCache first because the caching remote source takes
 * it. It builds the creative cache before the image loader, which takes that cache's bitmap cache
 * and the remote source's HTTP client. The callback classes in this package reach into the
 * package-visible caches and report through notifySuccess and notifyFailure, which post every
 * result to the main thread.
 */
package com.galdenix.android.internal.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galdenix.android.DataActionCallback;
import com.galdenix.android.creative.image.ImageLoader2;
import com.galdenix.android.internal.data.local.ConfigCache;
import com.galdenix.android.internal.data.local.CreativeCache;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.Config;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.HostInfo;
import com.galdenix.android.internal.data.model.OfferRequest;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.internal.data.remote.CachingRemoteDataSource;
import com.galdenix.android.internal.data.remote.RemoteDataSource;
import com.galdenix.android.internal.data.remote.RemoteDataSourceImpl;
import com.galdenix.android.thread.ThreadPools;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataManager {
    private static volatile DataManager INSTANCE;

    private ImageLoader2 imageManager;
    RemoteDataSource remoteDataSource;
    CreativeCache creativeCache;
    ConfigCache configCache;
    HostCache hostCache;
    private static Handler mainHandler;

    private DataManager(Context context, String appId) {
        hostCache = new HostCache(context);
        remoteDataSource = new CachingRemoteDataSource(context,
                new RemoteDataSourceImpl(context, appId), appId, hostCache);
        creativeCache = new CreativeCache(context);
        creativeCache.setAppId(appId);
        imageManager = new ImageLoader2(remoteDataSource.getHttpClient(),
                creativeCache.getBitmapCache());
        configCache = new ConfigCache(context);
    }

    public static void init(Context context, String appId) {
        if (INSTANCE == null) {
            synchronized (ConfigController.class) {
                if (INSTANCE == null) {
                    INSTANCE = new DataManager(context, appId);
                }
            }
        }
    }

    public static DataManager getInstance() {
        if (INSTANCE == null) {
            throw new RuntimeException("init TDDataManager first!!");
        }
        return INSTANCE;
    }

    /**
     * Created lazily under the class lock, so concurrent first callers share one Handler on the
     * main looper.
     */
    private static Handler getMainHandler() {
        synchronized (DataManager.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
            return mainHandler;
        }
    }

    public Map<String, Object> getConfig() {
        return configCache.getConfigs();
    }

    public HostInfo getStatisticHost() {
        return hostCache.getHost("statistic");
    }

    public ImageLoader2 getImageManager() {
        return imageManager;
    }

    /**
     * Example: a last update 13 h ago with the default 12 h interval gives age 46,800,000 >
     * 43,200,000, so the config is expired. Needs ConfigController.init first, or getInstance
     * throws.
     */
    public boolean isConfigExpired() {
        long age = System.currentTimeMillis() - configCache.getLastUpdateTime();
        return age > ConfigController.getInstance().getConfigRefreshInterval();
    }

    @SuppressWarnings("unchecked")
    final Map<String, Object> parseConfigs(ConfigResponse response) {
        Map<String, Object> configMap = new HashMap<>();
        if (response != null && response.getConfigs() != null &&
                !response.getConfigs().isEmpty()) {
            for (Config data : response.getConfigs()) {
                if (data != null) {
                    configMap.put(data.getName(), data.getValue());
                }
            }
        }
        return configMap;
    }

    public void loadConfig(DataActionCallback<Map<String, Object>> callback) {
        // ConfigLoadCallback parses the result and stores it in configCache before posting it to
        // callback.
        remoteDataSource.fetchConfig(new ConfigLoadCallback(this, callback));
    }

    public void loadPlacement(String pid, DataActionCallback<PlacementResponse> callback) {
        ThreadPools.get().execute(new PlacementByIdTask(this, pid, callback));
    }

    public <T> void notifySuccess(final DataActionCallback<T> callback, final T data) {
        if (null != callback) {
            // Posting moves the callback to the main thread, whatever thread reported the result.
            // A null callback is dropped without posting.
            getMainHandler().post(new SuccessNotifier(this, callback, data));
        }
    }

    public <T> void notifyFailure(final DataActionCallback<T> callback, final Exception e) {
        if (null != callback) {
            getMainHandler().post(new FailureNotifier(this, callback, e));
        }
    }

    public void loadOffers(String placementId, List<String> ids,
            DataActionCallback<PlacementResponse> callback) {
        OfferRequest request = OfferRequest.createMultiRequest(placementId, ids);
        // Unlike loadPlacement, this path does not save the result to the creative cache, and a
        // failure has no cached fallback.
        remoteDataSource.fetchPlacements(request, new PlacementRequestCallback(this,
                callback, request));
    }

}
