/*
 * Runs GlobalConfigJobService and DeviceTokenService against the API server from ApiTestSupport.
 * It checks what they save in ConfigUtil and which service each one starts next. A successful
 * config should store the server's addresses and cold_boot and then start DeviceTokenService. A
 * failing config should be requested once and end the job with a reschedule. A device token should
 * be saved, and InitDataService should start after it.
 */
package ph.com.ixvito;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.ixtero.ApiTestSupport.await;

import java.io.IOException;

import newsapi.NewsApiServer;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.ApiTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The global config and the device token, fetched from the stub server by the app's job and service. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {
    private ApiTestSupport api;

    @Before
    public void setUp() throws IOException {
        api = new ApiTestSupport();
    }

    @After
    public void tearDown() {
        // The ad config the job read stays in AdsNewUtils; later tests start without one.
        ConfigUtil.saveString("adsInfoNew", "");
        AdsNewUtils.getInstance().resetAdsInfo();
        api.server.stop();
    }

    @Test
    public void configJobStoresTheServersConfigThenAsksForADeviceToken() {
        // onStartJob is called directly with null parameters. The saved adsInfoNew serves as the
        // sign that the config has been stored.
        Robolectric.buildService(GlobalConfigJobService.class).create().get().onStartJob(null);
        await(() -> !ConfigUtil.getString("adsInfoNew").isEmpty());
        assertEquals(api.base, ConfigUtil.getString("app_api"));
        assertEquals(api.base + "h5", ConfigUtil.getString("hr_url"));
        assertEquals(10, ConfigUtil.getInt("cold_boot", 0));
        assertEquals(DeviceTokenService.class.getName(),
                shadowOf(api.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void aFailedConfigEndsTheJobForJobSchedulersRetry() {
        int[] calls = {0};
        api.server.route("Config/global_config", req -> {
            calls[0]++;
            // Every call fails with API error 1, so the count shows whether the job retried on its
            // own.
            throw new NewsApiServer.ApiError(1, "down");
        });
        GlobalConfigJobService job = Robolectric.buildService(GlobalConfigJobService.class).create().get();
        job.onStartJob(null);
        // Robolectric's shadow reports true once the job has finished and asked to be rescheduled.
        await(() -> shadowOf(job).getIsRescheduleNeeded());
        assertEquals(1, calls[0]);
    }

    @Test
    public void deviceTokenIsStoredThenInitDataStarts() {
        Robolectric.buildService(DeviceTokenService.class).create().startCommand(0, 1);
        await(() -> !ConfigUtil.getString("device_token").isEmpty());
        // Each test gets a new server, so it holds exactly one device, and that device's token
        // must match the saved one.
        assertEquals(api.server.devicesById.values().iterator().next().token, ConfigUtil.getString("device_token"));
        assertEquals(InitDataService.class.getName(),
                shadowOf(api.app).getNextStartedService().getComponent().getClassName());
    }
}
