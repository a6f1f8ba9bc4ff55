/*
 * Tests SendLocationTask's report queue against a local HttpServer. The server records each
 * form-encoded report and tracks how many requests are open at once. It can fail the next N
 * reports with HTTP 500 or hold its answers behind a latch. setUp starts the server on a free
 * loopback port and points UrlManager at it through a system property. The server answers on its
 * own threads, so tests poll with waitFor, which idles the main looper between checks.
 */
package ph.com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.landerix.DjtAdInfo;
import ph.com.manager.UrlManager;

/**
 * Location reports go out one at a time, in order; a failed one goes again; onDestroy drops the waiting
 * ones. A server of its own, which answers in parallel and can hold answers back, shows that.
 */
@RunWith(RobolectricTestRunner.class)
public class ReportTasksTest {
    /**
     * Server threads append to this list while the test thread reads it, so it is synchronized,
     * and actions() copies it before iterating.
     */
    private final List<Map<String, String>> mRequests = Collections.synchronizedList(new ArrayList<>());
    private final AtomicInteger mInFlight = new AtomicInteger();
    /**
     * The highest number of requests open at once. A value of 1 shows that the client sends
     * reports one after another, because the server itself could answer them in parallel.
     */
    private final AtomicInteger mMaxInFlight = new AtomicInteger();
    private volatile int mFailNext;
    /**
     * A latch with count 0 lets every answer through at once. A test swaps in a latch with count 1
     * to hold answers back.
     */
    private volatile CountDownLatch mGate = new CountDownLatch(0);
    private Application mApp;
    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        mApp = RuntimeEnvironment.getApplication();
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(mApp);
        // Port 0 picks a free port. The cached thread pool lets the server handle requests in
        // parallel, so any one-at-a-time order must come from the client.
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.setExecutor(Executors.newCachedThreadPool());
        mServer.createContext("/", this::answer);
        mServer.start();
        // The property is set before UrlManager.init so that the client's base URL points at this
        // server.
        System.setProperty(UrlManager.PROPERTY, "http://127.0.0.1:" + mServer.getAddress().getPort() + "/");
        UrlManager.init(mApp);
    }

    @After
    public void tearDown() {
        // onDestroy clears the shared task's queue so that reports left waiting do not reach the
        // next test's server.
        SendLocationTask.getInstance().onDestroy();
        mServer.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/Location/report")) { // e.g. the categories the app's start asks
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        // The open-request count is raised on entry and the running maximum updated from it.
        mMaxInFlight.accumulateAndGet(mInFlight.incrementAndGet(), Math::max);
        Map<String, String> request = new HashMap<>();
        request.put("path", exchange.getRequestURI().getPath());
        String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        // Splitting with a limit of 2 keeps any "=" inside a value. A pair with no "=" maps its
        // key to an empty string.
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            request.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        mRequests.add(request);
        try {
            // An answer waits at most 10 s for the latch and then goes out anyway, which can let a
            // held report time out and be sent again.
            mGate.await(10, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Whether to fail is decided after the latch, and each failure uses up one of mFailNext.
        boolean fail = mFailNext > 0;
        if (fail) {
            mFailNext--;
        }
        byte[] body = "{\"error\":0,\"data\":null}".getBytes(StandardCharsets.UTF_8);
        // The count drops before the response is sent, so the client's next request cannot be
        // counted as overlapping this one.
        mInFlight.decrementAndGet();
        exchange.sendResponseHeaders(fail ? 500 : 200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling and a 20 ms sleep, about 10 s in all, then asserts the
        // condition one last time.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** Lets the answers in flight arrive. */
    private static void settle() throws InterruptedException {
        // Fifteen rounds of 20 ms, about 300 ms, for answers still in flight to be handled.
        for (int i = 0; i < 15; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private List<String> actions() {
        List<String> actions = new ArrayList<>();
        for (Map<String, String> request : new ArrayList<>(mRequests)) {
            actions.add(request.get("action"));
        }
        return actions;
    }

    @Test
    public void locationReportsGoOutOneAtATimeInOrderWithTheAdAndTheLocation() throws Exception {
        // The permission, an enabled network provider and a simulated fix let the reports carry a
        // latitude.
        shadowOf(mApp).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(14.5);
        here.setLongitude(121.0);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);
        LocationUtils.getInstance().initGoogleClient(mApp, true);

        DjtAdInfo ad = new DjtAdInfo();
        ad.setAdId("s1");
        ad.setOrderId("7");
        ad.setTitle("Ad s1");
        // Three reports are queued back to back, and the test expects them on the server in the
        // same order with only one open at a time.
        SendLocationTask.getInstance().addTask("", "luanch", null, "");
        SendLocationTask.getInstance().addTask("splash", "ads_exposure", ad, "");
        SendLocationTask.getInstance().addTask("splash", "ads_click", ad, "http://newsapp.example/p");
        waitFor(() -> mRequests.size() == 3);
        assertEquals(List.of("luanch", "ads_exposure", "ads_click"), actions());
        assertEquals(1, mMaxInFlight.get());
        // The click report carries the ad's id and order id, the click URL and the simulated
        // latitude as form fields.
        Map<String, String> click = mRequests.get(2);
        assertEquals("/Location/report", click.get("path"));
        assertEquals("s1", click.get("ads_id"));
        assertEquals("7", click.get("order_id"));
        assertEquals("http://newsapp.example/p", click.get("url"));
        assertEquals("14.5", click.get("latitude"));
        LocationUtils.getInstance().onStop();
    }

    @Test
    public void aFailedReportGoesAgainBeforeTheNextOne() throws Exception {
        // The first launch report gets a 500. settle() gives its retry time to go out before the
        // exposure report is queued.
        mFailNext = 1;
        SendLocationTask.getInstance().addTask("", "luanch", null, "");
        waitFor(() -> mRequests.size() == 1);
        settle();
        SendLocationTask.getInstance().addTask("splash", "ads_exposure", null, "");
        waitFor(() -> mRequests.size() == 3);
        // The failed launch report is sent again before the exposure report, so the retry keeps
        // the queue's order.
        assertEquals(List.of("luanch", "luanch", "ads_exposure"), actions());
    }

    @Test
    public void onDestroyDropsTheWaitingReports() throws Exception {
        // The latch holds the first answer, so the exposure report is still waiting in the queue
        // when onDestroy runs.
        mGate = new CountDownLatch(1);
        SendLocationTask.getInstance().addTask("", "luanch", null, "");
        SendLocationTask.getInstance().addTask("splash", "ads_exposure", null, "");
        waitFor(() -> mRequests.size() == 1);
        SendLocationTask.getInstance().onDestroy();
        mGate.countDown();
        settle();
        // A report added after onDestroy still goes out, so the task keeps working once its
        // waiting reports are dropped.
        SendLocationTask.getInstance().addTask("splash", "ads_click", null, "");
        waitFor(() -> actions().contains("ads_click"));
        settle();
        // a slow machine may see the held launch report timed out and sent again before onDestroy
        assertEquals(List.of("luanch", "ads_click"), actions().stream().distinct().collect(Collectors.toList()));
    }
}
