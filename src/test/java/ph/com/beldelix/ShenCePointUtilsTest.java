/*
 * Checks the SensorsData event JSON that ShenCePointUtils builds, and its upload through
 * BuryPointManager to a loopback HTTP server that each test starts fresh. setUp binds ConfigUtil's
 * preferences and UserManager to the Robolectric application before anything reads them. The
 * server then records each body posted to /BuryPoint/upload in a queue that the tests poll. Upload
 * tests save bury_point_urls before calling BuryPointManager.init. tearDown stops the server and
 * clears the user, so the next test starts logged out.
 */
package ph.com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.burypoint.BuryPointManager;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;

/** SensorsData events: their JSON, and their upload to the config's bury_point_urls. */
@RunWith(RobolectricTestRunner.class)
public class ShenCePointUtilsTest {
    /**
     * The server's handler thread fills this queue and the test thread reads it, so it must be
     * thread-safe. A poll with a timeout waits for the upload, which happens asynchronously.
     */
    private final BlockingQueue<String> mUploads = new LinkedBlockingQueue<>();
    private Application mApp;
    private HttpServer mServer;
    private String mUploadUrl;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        // ConfigUtil reads and writes through this static field, so it must be set before
        // ShenCePointUtils or BuryPointManager look up device_token or bury_point_urls.
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(mApp);
        UserManager.init(mApp);
        // Port 0 lets the system pick a free port, so repeated runs do not collide. The real port
        // is read back after start.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/BuryPoint/upload", exchange -> {
            try (InputStream in = exchange.getRequestBody()) {
                // The whole body is kept as UTF-8 text before the handler answers, so a test sees
                // exactly what the app sent.
                mUploads.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"error\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        mServer.start();
        mUploadUrl = "http://127.0.0.1:" + mServer.getAddress().getPort() + "/BuryPoint/upload";
    }

    @After
    public void tearDown() {
        mServer.stop(0);
        // Clearing the user matters because the first test expects is_login false before it signs
        // anyone in.
        UserManager.setUser(null);
    }

    @Test
    public void eventJsonCarriesTheCommonPropertiesAndTheUser() throws Exception {
        // With nobody signed in, distinct_id is expected to be this stored device token.
        ConfigUtil.saveString("device_token", "dev-1");
        JSONObject loggedOut = ShenCePointUtils.buildShenCePointJson("rate_the_app", ShenCePointUtils.getCommonPropertiesParams());
        assertEquals("rate_the_app", loggedOut.getString("event"));
        assertEquals("track", loggedOut.getString("type"));
        assertEquals("dev-1", loggedOut.getString("distinct_id"));
        assertEquals("Android", loggedOut.getJSONObject("properties").getString("os"));
        assertEquals(false, loggedOut.getJSONObject("properties").getBoolean("is_login"));

        // Gson's fromJson reads leniently, so the unquoted keys and single-quoted values parse.
        UserManager.setUser(new Gson().fromJson("{userNews:{userId:'u7',token:'t'}}", NewsUser.class));
        // Extra properties go onto the common set before the build, and the built event must carry
        // them next to user_id.
        JSONObject properties = ShenCePointUtils.getCommonPropertiesParams().put("action", "yes");
        JSONObject loggedIn = ShenCePointUtils.buildShenCePointJson("rate_the_app", properties);
        assertEquals("u7", loggedIn.getString("distinct_id"));
        assertEquals("u7", loggedIn.getJSONObject("properties").getString("user_id"));
        assertEquals("yes", loggedIn.getJSONObject("properties").getString("action"));
    }

    @Test
    public void pointsGoToTheFirstBuryUrlThatTakesThem() throws Exception {
        // Nothing is expected to answer on loopback port 1, so the point can only arrive if the
        // manager moves on to the second URL. The trailing comma leaves an empty last entry.
        ConfigUtil.saveString("bury_point_urls", "http://127.0.0.1:1/down," + mUploadUrl + ",");
        BuryPointManager.init(mApp);
        ShenCePointUtils.sendAdClickShenCePoint("interstitial_switch_tab", "google");
        // If nothing is uploaded within 10 seconds, poll gives null and the test fails here.
        JSONArray points = new JSONArray(mUploads.poll(10, TimeUnit.SECONDS));
        // The last element is read because one upload is an array of points, each with a type and
        // its event under data.
        JSONObject point = points.getJSONObject(points.length() - 1);
        assertEquals("shence", point.getString("type"));
        JSONObject event = point.getJSONObject("data");
        assertEquals("ads_click", event.getString("event"));
        assertEquals("interstitial_switch_tab", event.getJSONObject("properties").getString("ads_position"));
        assertEquals("google", event.getJSONObject("properties").getString("ads_source"));
    }

    @Test
    public void pointsWaitForAUrlAndOutliveAnExit() throws Exception {
        // This test saves no upload URL, so the point has nowhere to go yet.
        BuryPointManager.init(mApp);
        ShenCePointUtils.sendCommonClickShenCePoint("app_awaken");
        // The point must outlive destroy, and nothing may have been sent before it.
        BuryPointManager.get(mApp).destroy();
        assertTrue(mUploads.isEmpty());

        ConfigUtil.saveString("bury_point_urls", mUploadUrl + ",");
        // A new init, now with a URL saved, is expected to find the point kept from before destroy
        // and upload it.
        BuryPointManager.init(mApp);
        JSONArray points = new JSONArray(mUploads.poll(10, TimeUnit.SECONDS));
        assertEquals("app_awaken", points.getJSONObject(points.length() - 1).getJSONObject("data").getString("event"));
    }
}
