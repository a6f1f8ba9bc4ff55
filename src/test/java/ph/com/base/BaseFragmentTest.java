package ph.com.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ph.com.beldelix.ConfigUtil;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {

    public static class TestFragment extends BaseFragment {
        final List<String> calls = new ArrayList<>();

        @Override
        public int getLayoutId() {
            return R.layout.dialog_coin_tips;
        }

        @Override
        public void initView() {
            calls.add("initView " + (mContext != null) + " " + (getViewById(R.id.coin_tips_text) != null));
        }

        @Override
        public void onInit(Bundle savedInstanceState) {
            calls.add("onInit");
        }

        @Override
        protected void onFirstUserVisible() {
            calls.add("first visible");
        }

        @Override
        public void onUserInvisible() {
            calls.add("invisible");
        }
    }

    @Before
    public void setUp() {
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        UserManager.init(RuntimeEnvironment.getApplication());
    }

    private static TestFragment add(boolean visible) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TestFragment fragment = new TestFragment();
        fragment.setUserVisibleHint(visible);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void initViewRunsBeforeOnInitAndPageHooksFollowTheVisibleHint() {
        TestFragment fragment = add(false);
        fragment.setUserVisibleHint(true);
        fragment.setUserVisibleHint(false);
        fragment.setUserVisibleHint(true);

        List<String> expected = new ArrayList<>();
        expected.add("initView true true");
        expected.add("onInit");
        expected.add("first visible");
        expected.add("invisible");
        assertEquals(expected, fragment.calls);
        assertEquals("first visible", add(true).calls.get(2));
    }

    @Test
    public void addTokenAppendsTheDeviceAndUserTokens() {
        TestFragment fragment = add(true);
        ConfigUtil.saveString("device_token", "dt-1");
        UserManager.setUser(null);
        Uri guest = Uri.parse(fragment.addToken("http://127.0.0.1/h5/TaskCenter/index?a=1"));
        UserManager.setUser(new Gson().fromJson("{\"userNews\":{\"userId\":\"1\",\"token\":\"ut-9\"}}", NewsUser.class));
        Uri user = Uri.parse(fragment.addToken("http://127.0.0.1/h5/TaskCenter/index"));

        assertEquals("1", guest.getQueryParameter("a"));
        assertEquals("dt-1", guest.getQueryParameter("device_token"));
        assertFalse(guest.getQueryParameterNames().contains("token"));
        assertEquals("ut-9", user.getQueryParameter("token"));
        assertEquals("/h5/TaskCenter/index", user.getPath());
    }

    @Test
    public void downLoadImageSavesTheImageToPictures() throws Exception {
        byte[] image = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/qr/code.png");
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? image.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) {
                    out.write(image);
                }
            }
        });
        server.start();
        try {
            TestFragment fragment = add(true);
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "code.png");

            fragment.showProgressDialog("");
            fragment.downLoadImage(base + "/qr/code.png");
            assertEquals("Image saved", awaitToast(1));
            assertArrayEquals(image, Files.readAllBytes(file.toPath()));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            fragment.downLoadImage(base + "/qr/missing.png");
            assertEquals("Could not save the image", awaitToast(2));
            assertFalse(new File(file.getParentFile(), "missing.png").exists());
        } finally {
            server.stop(0);
        }
    }

    /** The text of the count-th toast, once it has been shown. */
    private static String awaitToast(int count) throws InterruptedException {
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, ShadowToast.shownToastCount());
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }
}
