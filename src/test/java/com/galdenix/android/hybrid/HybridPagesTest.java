/*
 * Tests of the hybrid web view: bridge URLs reaching native handlers, resources fetched on the
 * page's behalf, a broken resource answer, and preloaded resources served from memory. setUp
 * initialises the SDK and HybridManager, then takes a HybridView from the pool. It reaches the
 * view's WebViewClient through its Robolectric shadow, so the tests call the client's methods
 * directly with the arguments a WebView would pass.
 */
package com.galdenix.android.hybrid;

import static com.galdenix.android.SdkTestEnv.SERVER;
import static com.galdenix.android.SdkTestEnv.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.galdenix.android.SdkTestEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HybridPagesTest {
    private HybridView view;
    private WebViewClient client;

    @Before
    public void setUp() {
        SdkTestEnv.init();
        HybridManager.getInstance().init(RuntimeEnvironment.getApplication());
        view = HybridViewPool.getInstance().obtain(SdkTestEnv.activity());
        client = shadowOf(view).getWebViewClient();
    }

    /**
     * A minimal GET request for a sub-resource, not the main frame, with no gesture and no
     * headers.
     */
    private static WebResourceRequest get(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    @Test
    public void pageMessagesReachTheNativeHandlers() {
        // true means the client took the URL itself; the %20 in msg arrives decoded in the toast.
        assertTrue(client.shouldOverrideUrlLoading(view, "tdhybrid://ui/toast/show?msg=Hello%20page"));
        assertEquals("Hello page", ShadowToast.getTextOfLatestToast());
        // a message to another target, with no host, no module or no path, is dropped
        client.shouldOverrideUrlLoading(view, "tdhybrid://other/toast/show?msg=x");
        client.shouldOverrideUrlLoading(view, "tdhybrid:/ui/toast/show?msg=x");
        client.shouldOverrideUrlLoading(view, "tdhybrid://ui/");
        client.shouldOverrideUrlLoading(view, "tdhybrid://ui/show?msg=y");
        // The count stays at the one toast from the first message, so none of the four URLs above
        // gave one.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    @Test
    public void pageResourcesAreServedThroughOkHttp() throws Exception {
        SERVER.file("/h5/app.js", "application/javascript", "var a=1;".getBytes(StandardCharsets.UTF_8));
        // The client fetches the file from the server and wraps the answer, keeping its MIME type.
        WebResourceResponse response = client.shouldInterceptRequest(view, get(SERVER.url() + "/h5/app.js"));
        assertEquals("application/javascript", response.getMimeType());
        assertEquals("var a=1;", new String(response.getData().readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    public void brokenResourceAnswerGivesNoResponse() throws Exception {
        // a chunked answer whose connection drops before its first chunk
        try (ServerSocket cut = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = cut.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request up to the blank line that ends its headers, sends only
                    // response headers, and closing the socket then ends the chunked body before
                    // any chunk.
                    while (!in.readLine().isEmpty()) {
                    }
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n"
                            .getBytes(StandardCharsets.US_ASCII));
                } catch (IOException ignored) {
                }
            }).start();
            // No response is returned, and with null the WebView loads the resource itself.
            assertNull(client.shouldInterceptRequest(view, get("http://127.0.0.1:" + cut.getLocalPort() + "/cut.js")));
        }
    }

    @Test
    public void preloadedResourceIsServedOnceFromMemory() {
        String css = SERVER.url() + "/h5/page.css";
        SERVER.file("/h5/page.css", "text/css", "p{}".getBytes(StandardCharsets.UTF_8));
        boolean[] finished = new boolean[1];
        List<String> started = new ArrayList<>();
        HybridManager manager = HybridManager.getInstance();
        // onItemStart records each preloaded page's URL, which the last check reads.
        manager.setCacheListener(new PreloadManager.PreloadListener() {
            public void onStart() {
            }

            public void onFinish() {
                finished[0] = true;
            }

            public void onItemStart(Plugin plugin) {
                started.add(plugin.getWebUrl());
            }
        });
        // Preloads a page together with its stylesheet; onFinish sets the flag waited on next.
        manager.setupCaches(new PreloadItem(SERVER.url() + "/h5/page.html", List.of(css)));
        await(() -> finished[0]);
        // The number of stylesheet fetches after preloading, the baseline for the check below.
        long served = SERVER.requests().stream().filter(r -> r.startsWith("GET /h5/page.css")).count();
        assertNotNull(client.shouldInterceptRequest(view, get(css)));
        // The count is unchanged, so the response came from memory and not from the server.
        assertEquals(served, SERVER.requests().stream().filter(r -> r.startsWith("GET /h5/page.css")).count());
        // The cached entry is gone once it has been served.
        assertNull(manager.getCachedResponse(css));
        // a later batch is preloaded before it finishes too
        finished[0] = false;
        // A second batch with a new page and the same stylesheet, to check that it is preloaded
        // too.
        manager.setupCaches(new PreloadItem(SERVER.url() + "/h5/next.html", List.of(css)));
        await(() -> finished[0]);
        assertTrue(started.contains(SERVER.url() + "/h5/next.html"));
    }
}
