/*
 * Checks the behaviour that every BaseNetworkTask shares, against a local NewsApiServer. It covers
 * how response data becomes items, and how server and HTTP errors reach a ResponseListener or a
 * SimpleCallback. It also covers which common parameters each request carries, how a network
 * failure is retried, and how finishAllTask stops delivery. setUp builds an ApiTestSupport and
 * registers test routes that return one object, a list, null, an API error, or the request's own
 * parameters. Each test runs its tasks through listen or call, which idle the main looper until
 * the task reports back, and tearDown stops the server.
 */
package ph.com.ixtero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ph.com.ixtero.ApiTestSupport.call;
import static ph.com.ixtero.ApiTestSupport.listen;

import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import newsapi.NewsApiServer;
import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.retry.DefaultRetryPolicy;
import ph.com.landerix.BaseEntity;
import ph.com.landerix.NewsUser;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/** The rules every news API request follows. */
@RunWith(RobolectricTestRunner.class)
public class BaseNetworkTaskTest {
    private ApiTestSupport api;

    /** An item read by Gson. */
    public static class Plain {
        String n;
    }

    /** An entity that reads itself. */
    public static class Named extends BaseEntity {
        String name;

        @Override
        public void parseEntity(JSONObject json) {
            // Upper-casing proves that parseEntity filled the field rather than Gson: the server's
            // "a" arrives as "A".
            name = json.optString("n").toUpperCase();
        }
    }

    /** A request to a test endpoint; T is read from the class, so each item type has its class. */
    static class PlainTask extends BaseNetworkTask<Plain> {
        final String path;
        final int method;
        /**
         * The field calls super because the override below returns this field, which would still
         * be null during construction. A test may swap the policy before execute.
         */
        DefaultRetryPolicy policy = super.getDefaultRetryPolicy();

        PlainTask(String path, int method) {
            super(null);
            this.path = path;
            this.method = method;
        }

        @Override
        public int method() {
            return method;
        }

        @Override
        public void getParams(Map<String, Object> params) {
            // The method code goes in as a parameter, so the echo route can show that it came
            // through. Here 0 is GET and 1 is POST.
            params.put("a", method);
            // A null value must be dropped: the echo test asserts that skipped never reaches the
            // server.
            params.put("skipped", null);
        }

        @Override
        public String endPointName() {
            return path;
        }

        @Override
        public DefaultRetryPolicy getDefaultRetryPolicy() {
            return policy;
        }
    }

    static class NamedTask extends BaseNetworkTask<Named> {
        NamedTask() {
            super(null);
        }

        @Override
        public int method() {
            // 1 makes this a POST.
            return 1;
        }

        @Override
        public void getParams(Map<String, Object> params) {
        }

        @Override
        public String endPointName() {
            return "Test/one";
        }
    }

    @Before
    public void setUp() throws IOException {
        api = new ApiTestSupport();
        // The shared map is read-only, which is enough for routes that only return it. The echo
        // route copies into a HashMap because it adds to the map.
        Map<String, String> a = Map.of("n", "a");
        api.server.route("Test/one", r -> a);
        api.server.route("Test/many", r -> List.of(a, Map.of("n", "b")));
        // A null result gives data with nothing in it, which the listener is expected to see as an
        // empty list.
        api.server.route("Test/none", r -> null);
        api.server.route("Test/error", r -> {
            // This error is expected to reach onFailed as code 160 with this message.
            throw new NewsApiServer.ApiError(160, "Nickname required");
        });
        api.server.route("Test/echo", r -> {
            // Copying the request's parameters and adding the HTTP method lets a test see exactly
            // what arrived.
            Map<String, String> echo = new HashMap<>(r.params);
            echo.put("method", r.method);
            return echo;
        });
    }

    @After
    public void tearDown() {
        api.server.stop();
    }

    @Test
    public void dataObjectAndArrayBecomeItemsOnTheMainThread() {
        ApiTestSupport.Result<Named> one = listen(new NamedTask());
        assertEquals(0, one.code);
        assertTrue(one.onMain);
        assertEquals("A", one.list.get(0).name);

        ApiTestSupport.Result<Plain> many = listen(new PlainTask("Test/many", 0));
        assertEquals(2, many.list.size());
        assertEquals("b", many.list.get(1).n);

        assertTrue(listen(new PlainTask("Test/none", 0)).list.isEmpty());
        // With Object as the item type, the same one-object data is expected to give an empty list
        // rather than a failure.
        assertTrue(listen(new BaseNetworkTask<Object>(null) {
            public int method() {
                return 0;
            }

            public void getParams(Map<String, Object> params) {
            }

            public String endPointName() {
                return "Test/one";
            }
        }).list.isEmpty());
    }

    @Test
    public void serverErrorIsFailureWhileSimpleCallbackGetsTheBody() {
        ApiTestSupport.Result<Plain> r = listen(new PlainTask("Test/error", 0));
        assertEquals(160, r.code);
        assertEquals("Nickname required", r.msg);
        // A SimpleCallback gets the raw body even for an API error, so the code only shows up
        // inside the JSON text.
        assertTrue(call(new PlainTask("Test/error", 0)).contains("\"error\":160"));
    }

    @Test
    public void httpFailureGivesItsStatus() {
        // An unknown route gives HTTP 404, and both callback styles pass that status on as the
        // code.
        assertEquals(404, listen(new PlainTask("Test/missing", 0)).code);
        assertEquals("FAIL 404", call(new PlainTask("Test/missing", 0)));
    }

    @Test
    public void commonParamsGoWithGetQueryAndPostForm() throws Exception {
        ConfigUtil.saveString("device_token", "dt1");
        UserManager.setUser(new Gson().fromJson("{\"userNews\":{\"token\":\"ut1\"}}", NewsUser.class));
        // Runs the same checks for 0 (GET, parameters in the query) and 1 (POST, a form body).
        for (int method = 0; method <= 1; method++) {
            JSONObject echo = new JSONObject(call(new PlainTask("Test/echo", method))).getJSONObject("data");
            assertEquals(method == 0 ? "GET" : "POST", echo.getString("method"));
            assertEquals(String.valueOf(method), echo.getString("a"));
            assertFalse(echo.has("skipped"));
            assertEquals("dt1", echo.getString("device_token"));
            assertEquals("ut1", echo.getString("token"));
            // Only the signature's length of 32 is checked, not its value.
            assertEquals(32, echo.getString("_sign").length());
            assertTrue(echo.getLong("timestamp") > 0);
        }
    }

    @Test
    public void networkFailureIsRetriedByThePolicyThenFailsWithMinusOne() throws Exception {
        AtomicInteger connections = new AtomicInteger();
        // This loopback socket accepts each connection and closes it at once. Every attempt
        // therefore fails at the network level but is still counted.
        try (ServerSocket dead = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Thread closer = new Thread(() -> {
                while (true) {
                    try (Socket s = dead.accept()) {
                        connections.incrementAndGet();
                    } catch (IOException e) {
                        return;
                    }
                }
            });
            closer.start();
            // Repointing UrlManager, after ApiTestSupport set it, sends this task to the closing
            // socket instead of the API server.
            System.setProperty(UrlManager.PROPERTY, "http://127.0.0.1:" + dead.getLocalPort() + "/");
            UrlManager.init(api.app);
            PlainTask task = new PlainTask("Test/one", 0);
            // With this policy, the test expects exactly three connections and a final code of -1.
            task.policy = new DefaultRetryPolicy(1000, 2, 1.0F);
            ApiTestSupport.Result<Plain> r = listen(task);
            assertEquals(-1, r.code);
            assertEquals(3, connections.get());
        }
    }

    @Test
    public void finishAllTaskCancelsRunningRequests() throws Exception {
        // The 300 ms sleep keeps the request in flight long enough for finishAllTask to run before
        // any answer comes.
        api.server.route("Test/slow", r -> {
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                // Restores the interrupt flag if the server thread is interrupted while it sleeps.
                Thread.currentThread().interrupt();
            }
            return null;
        });
        ApiTestSupport.Result<Plain> r = new ApiTestSupport.Result<>();
        new PlainTask("Test/slow", 0).execute(r);
        NetworkHandler.get().finishAllTask();
        // Idles the main looper for a full second, well past the 300 ms answer, so any late
        // delivery would have time to set done.
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(r.done);
    }
}
