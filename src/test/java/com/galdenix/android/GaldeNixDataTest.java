/*
 * Robolectric tests of the SDK's data layer against the shared VendorServer from SdkTestEnv. They
 * cover host and config fetches at start, a config refetch once it expires, offer filtering by id,
 * the error for an empty placement, the fallback to a cached placement, and the fallback to
 * default hosts. Each test runs SdkTestEnv.init first so the SDK is ready. Server state (offers,
 * config values, failure switches) lasts across tests because the server is shared, so a failure
 * switch is turned off again in a finally block. Checks read the server's request log, whose
 * entries begin with method and path.
 */
package com.galdenix.android;

import static com.galdenix.android.SdkTestEnv.SERVER;
import static com.galdenix.android.SdkTestEnv.await;
import static com.galdenix.android.SdkTestEnv.received;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.galdenix.android.SdkTestEnv.Result;
import com.galdenix.android.creative.CreativeRequest;
import com.galdenix.android.internal.GaldeNixController;
import com.galdenix.android.internal.data.ConfigController;
import com.galdenix.android.internal.data.DataManager;
import com.galdenix.android.internal.data.local.HostCache;
import com.galdenix.android.internal.data.model.ConfigResponse;
import com.galdenix.android.internal.data.model.PlacementResponse;
import com.galdenix.android.internal.data.remote.CachingRemoteDataSource;
import com.galdenix.android.internal.data.remote.RemoteDataSourceImpl;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GaldeNixDataTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        SdkTestEnv.init();
    }

    /**
     * Counts config requests so far; it is read before and after a step to detect a new fetch.
     */
    private static long configFetches() {
        return SERVER.requests().stream().filter(r -> r.startsWith("POST /config/list/v1")).count();
    }

    /**
     * Runs a placement request through the controller and blocks until its callback gives data or
     * an error.
     */
    private static Result<PlacementResponse> request(String pid) {
        Result<PlacementResponse> result = new Result<>();
        GaldeNixController.getInstance().requestPlacement(CreativeRequest.builder().placementId(pid).build(), result);
        return result.await();
    }

    @Test
    public void initLoadsHostsAndConfigFromVendorServer() {
        assertTrue(GaldeNixController.getInstance().isSdkInitialized());
        // The log is polled rather than checked once, so requests still in flight have time to
        // arrive.
        await(() -> received("POST /host/list/v1 {\"appId\":\"app-key\"}") && received("POST /config/list/v1"));
    }

    @Test
    public void refreshDataRefetchesExpiredConfig() throws Exception {
        SERVER.config("isOpenWithSystemBrowser", "true");
        // An interval of 1 together with the 5 ms sleep below is enough for isConfigExpired to be
        // true, as the assert checks.
        SERVER.config("configRefreshInterval", "1");
        ConfigController.getInstance().fetchConfigs(true);
        // Waits until both new values are applied, so the config in use carries the short
        // interval.
        await(() -> ConfigController.getInstance().isOpenWithSystemBrowser()
                && ConfigController.getInstance().getConfigRefreshInterval() == 1);
        // The baseline is taken after the forced fetch, so only refreshData can raise the count.
        long fetches = configFetches();
        Thread.sleep(5);
        assertTrue(DataManager.getInstance().isConfigExpired());
        GaldeNixController.getInstance().refreshData(app);
        await(() -> configFetches() > fetches);
    }

    @Test
    public void loadOffersAnswersOnlyTheListedIds() {
        SERVER.offer("p-ids", "a", "BANNER", "/img/banner.png", "");
        SERVER.offer("p-ids", "b", "BANNER", "/img/banner.png", "");
        Result<PlacementResponse> result = new Result<>();
        // Offer "a" is also on the server under this placement, so a single "b" in the answer
        // shows the filtering.
        DataManager.getInstance().loadOffers("p-ids", Arrays.asList("b"), result);
        PlacementResponse response = result.await().data;
        assertEquals(1, response.getOffers().size());
        assertEquals("b", response.getOffers().get(0).getOfferId());
        assertEquals("p-ids", response.getPid());
    }

    @Test
    public void emptyPlacementFails() {
        Exception error = request("p-empty").error;
        // The message goes into the assertion text, so a failure shows the actual error.
        assertTrue(error.getMessage(), error.getMessage().startsWith("data is empty"));
    }

    @Test
    public void failedOfferListServesTheCachedPlacement() {
        SERVER.offer("p-cached", "c1", "BANNER", "/img/banner.png", "");
        // This first successful request puts the placement in the cache.
        assertNotNull(request("p-cached").data);
        SERVER.fail("/offer/list/v1", true);
        try {
            assertEquals("c1", request("p-cached").data.getOffers().get(0).getOfferId());
            // An uncached placement has no fallback, so the server failure comes out as a
            // GaldeNixException with code 500.
            assertEquals(500, ((GaldeNixException) request("p-uncached").error).getCode());
        } finally {
            SERVER.fail("/offer/list/v1", false);
        }
    }

    @Test
    public void failingHostListFallsBackToTheDefaultHosts() {
        // Cleared so the HostCache starts empty and no stored host can answer.
        app.getSharedPreferences("host_pref", Context.MODE_PRIVATE).edit().clear().commit();
        HostCache hosts = new HostCache(app);
        SERVER.fail("/host/list/v1", true);
        try {
            Result<ConfigResponse> result = new Result<>();
            // Built directly rather than through the controller, so that it uses this empty
            // HostCache.
            new CachingRemoteDataSource(app, new RemoteDataSourceImpl(app, "app-key"), "app-key", hosts)
                    .fetchConfig(result);
            // The config still arrives although the host list failed, so the request went to a
            // host not taken from that list.
            assertEquals("sn-1", result.await().data.getSn());
            // A failed host list leaves nothing stored.
            assertTrue(hosts.isEmpty());
        } finally {
            SERVER.fail("/host/list/v1", false);
        }
    }
}
