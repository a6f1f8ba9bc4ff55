package ph.com.ixvito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.ixtero.ApiTestSupport.await;
import static ph.com.ixtero.ApiTestSupport.listen;

import java.io.IOException;

import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.ApiTestSupport;
import ph.com.ixtero.task.GlobalConfigTask;
import ph.com.landerix.GlobalConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device token and the global config, fetched from the stub server. */
@RunWith(RobolectricTestRunner.class)
public class ConfigChainTest {
    private ApiTestSupport api;

    @Before
    public void setUp() throws IOException {
        api = new ApiTestSupport();
    }

    @After
    public void tearDown() {
        api.server.stop();
    }

    @Test
    public void deviceTokenIsStoredThenInitDataStarts() {
        Robolectric.buildService(DeviceTokenService.class).create().startCommand(0, 1);
        await(() -> !ConfigUtil.getString("device_token").isEmpty());
        assertEquals(api.server.devicesById.values().iterator().next().token, ConfigUtil.getString("device_token"));
        assertEquals(InitDataService.class.getName(),
                shadowOf(api.app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void globalConfigIsReadFromTheServer() {
        GlobalConfig config = listen(new GlobalConfigTask(api.app)).list.get(0);
        assertEquals(api.base, config.getApp_api());
        assertEquals(api.base + "h5", config.getH5_url());
        assertEquals(10, config.getGlobalConfigPageInfo().getCold_boot());
        assertEquals(1, config.getNewsVersion().getVersion_code());
        assertEquals(800, config.getApp_switch_waiting_time());
        assertFalse(ConfigUtil.getString("timestamp").isEmpty());
    }
}
