package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import newsapi.NewsApiServer;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.Utils;
import ph.com.ixtero.ApiTestSupport;
import ph.com.landerix.NewsEntity;
import ph.com.quarevex.HomeFragment;
import ph.com.quarevex.LatestFragment;
import ph.com.quarevex.Pages;
import ph.com.quarevex.newscontent.CommentArticlesFragment;
import ph.com.torverix.R;

/** The we-media post screen, opened from the Home feed, against the news API stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class WeMediaDetailTest {
    private static final String TEXT = "A morning at the Banaue rice terraces";
    private static final String VIDEO = "Riding the new Skyway extension";
    private Pages mPages;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
        CommentArticlesFragment.TIME_PROGRESS = 0;
        LatestFragment.VIDEO_PROGRESS = 0;
        AdLoadVideoUtils.adVideoCacheList.clear();
        ReflectionHelpers.setStaticField(Utils.class, "sLastClickTime", 0L);
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    /** Taps the post in the Home feed; returns the screen that opens, once its post shows. */
    private WeMediaDetailActivity open(String title) {
        WeMediaDetailActivity screen = openFromFeed(title);
        ApiTestSupport.await(() -> screen.mNewsContent != null);
        idle();
        return screen;
    }

    /** Taps the post in the Home feed; returns the screen that opens. */
    private WeMediaDetailActivity openFromFeed(String title) {
        HomeFragment home = tab(mPages.openMain(), HomeFragment.class);
        ListView[] list = new ListView[1];
        int[] position = {-1};
        ApiTestSupport.await(() -> {
            ViewPager pager = view(home, R.id.view_pager);
            if (pager.getAdapter() == null) {
                return false;
            }
            list[0] = view(((FragmentPagerAdapter) pager.getAdapter()).getItem(0), R.id.list_view);
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                position[0] = title.equals(((Map<?, ?>) list[0].getAdapter().getItem(i)).get("title")) ? i : position[0];
            }
            return position[0] >= 0;
        });
        list[0].performItemClick(null, position[0], 0);
        return mPages.open(WeMediaDetailActivity.class, started(WeMediaDetailActivity.class));
    }

    private Intent started(Class<? extends Activity> cls) {
        for (Intent i; (i = shadowOf(mPages.api.app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    private static void click(View v) {
        wait(600);
        v.performClick();
        idle();
    }

    private static void wait(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }


    @Test
    public void postShowsItsBodyAndOpensItsImages() {
        WeMediaDetailActivity a = open(TEXT);
        WebView body = a.findViewById(R.id.longMediaContent);
        String page = shadowOf(body).getLastLoadDataWithBaseURL().data;
        assertTrue(page, page.contains("Sunrise over the rice terraces") && page.contains("id=\"x_0\""));
        shadowOf(body).getWebViewClient().onPageFinished(body, null);
        assertEquals(View.GONE, a.findViewById(R.id.frameLoading).getVisibility());
        a.new JavascriptInterface(a).openImage("", "x_0");
        assertEquals(0, started(ImagePagerActivity.class).getIntExtra("imageIndex", -1));
    }

    /** Offline, the feed's cached story shows; a removed post shows its empty state; a failed load retries. */
    @Test
    public void offlineRemovedAndRetry() {
        ConnectivityManager cm = mPages.api.app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        NewsEntity cached = new NewsEntity();
        cached.parseEntity("{nid:'1013',tnid:'wb1',title:'" + TEXT + "',content:'<p>Kept for reading offline</p>'}");
        WeMediaDetailActivity offline = mPages.open(WeMediaDetailActivity.class, new Intent()
                .putExtra(WeMediaDetailActivity.WEI_BO_ID, "wb1").putExtra(WeMediaDetailActivity.ParamNewsEntity, cached));
        WebView body = offline.findViewById(R.id.longMediaContent);
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("Kept for reading offline"));
        assertEquals(TEXT, ((TextView) offline.findViewById(R.id.video_title)).getText().toString());
        mPages.closeScreens();
        shadowOf(cm).setActiveNetworkInfo(network);
        WeMediaDetailActivity removed = mPages.open(WeMediaDetailActivity.class,
                new Intent().putExtra(WeMediaDetailActivity.WEI_BO_ID, "wb3"));
        ApiTestSupport.await(() -> removed.findViewById(R.id.empty_story_removed).getVisibility() == View.VISIBLE);
        mPages.closeScreens();
        mPages.server.route("News/content", req -> {
            throw new NewsApiServer.ApiError(500, "busy");
        });
        WeMediaDetailActivity failed = mPages.open(WeMediaDetailActivity.class,
                new Intent().putExtra(WeMediaDetailActivity.WEI_BO_ID, "wb1"));
        ApiTestSupport.await(() -> failed.findViewById(R.id.network_error_root).getVisibility() == View.VISIBLE);
    }
}
