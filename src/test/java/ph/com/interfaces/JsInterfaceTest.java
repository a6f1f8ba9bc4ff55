/*
 * Calls JsInterface from separate threads, as the WebView bridge would, and checks that each call
 * reaches its listener or the page on the main thread. The first test builds a proxy listener that
 * records each callback's name, arguments and thread. It then calls, for every listener method,
 * the page method with the same name and parameter types. The second test checks that
 * getAsyncToken sends script only while the WebView shows a page under the configured H5 URL.
 */
package ph.com.interfaces;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.landerix.NewsUser;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;
import ph.com.widget.KmMatchWebView;

/** Page calls arrive as the bridge would make them: on a background thread. */
@RunWith(RobolectricTestRunner.class)
public class JsInterfaceTest {

    @Test
    public void everyPageCallReachesTheListenerMethodOfTheSameNameOnTheMainThread() throws Exception {
        KmMatchWebView webView = new KmMatchWebView(RuntimeEnvironment.getApplication());
        UrlManager.init(RuntimeEnvironment.getApplication());
        // The view is put on a page under the H5 address before any call.
        webView.loadUrl(UrlManager.getH5ConfigUrl() + "/TaskCenter/index");
        JsInterface bridge = new JsInterface(RuntimeEnvironment.getApplication(), webView);
        List<String> received = new ArrayList<>();
        // A dynamic proxy implements every listener method at once, so a method added to the
        // interface is covered without changing this test.
        bridge.setJsInterfaceListener((JsInterface.JsInterfaceListener) Proxy.newProxyInstance(
                JsInterface.JsInterfaceListener.class.getClassLoader(),
                new Class<?>[]{JsInterface.JsInterfaceListener.class},
                (proxy, method, args) -> {
                    // Each record reads name, then arguments, then thread. For example, a callback
                    // taking an int and a String gives name[1, v1]true when it runs on the main
                    // looper.
                    received.add(method.getName() + Arrays.toString(args == null ? new Object[0] : args)
                            + (Looper.myLooper() == Looper.getMainLooper()));
                    return null;
                }));

        List<String> expected = new ArrayList<>();
        for (Method callback : JsInterface.JsInterfaceListener.class.getMethods()) {
            Class<?>[] types = callback.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // An int parameter gets its 1-based position and any other parameter gets "v" plus
                // its index. Every argument therefore differs, and a swapped order fails the
                // comparison.
                args[i] = types[i] == int.class ? (Object) (i + 1) : "v" + i;
            }
            // getMethod throws if JsInterface has no public method with this name and these
            // parameter types, which fails the test.
            Method pageCall = JsInterface.class.getMethod(callback.getName(), types);
            assertNotNull(callback.getName(), pageCall.getAnnotation(JavascriptInterface.class));
            Thread bridgeThread = new Thread(() -> {
                try {
                    pageCall.invoke(bridge, args);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            });
            bridgeThread.start();
            bridgeThread.join();
            expected.add(callback.getName() + Arrays.toString(args) + true);
        }
        // Callbacks run only when the main looper is idled here. They must arrive in the same
        // order as the calls.
        shadowOf(Looper.getMainLooper()).idle();

        // The count fixes the listener at 20 methods, so adding or removing one means changing
        // this number.
        assertEquals(20, expected.size());
        assertEquals(expected, received);
    }

    @Test
    public void getAsyncTokenAnswersThePageWithTheUserToken() {
        UserManager.init(RuntimeEnvironment.getApplication());
        UserManager.setUser(new Gson().fromJson("{\"userNews\":{\"userId\":\"1\",\"token\":\"ut-7\"}}", NewsUser.class));
        KmMatchWebView webView = new KmMatchWebView(RuntimeEnvironment.getApplication());
        UrlManager.init(RuntimeEnvironment.getApplication());
        JsInterface bridge = new JsInterface(RuntimeEnvironment.getApplication(), webView);

        // A page outside the H5 address must get no script back.
        webView.loadUrl("http://other.example/promo");
        bridge.getAsyncToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());

        // Under the H5 address, the signed-in user's token is passed to the page's getAsyncToken
        // function.
        webView.loadUrl(UrlManager.getH5ConfigUrl() + "/TaskCenter/index");
        bridge.getAsyncToken();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("getAsyncToken(\"ut-7\")", shadowOf(webView).getLastEvaluatedJavascript());
    }
}
