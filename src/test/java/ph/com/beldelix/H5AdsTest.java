/*
 * Tests the H5 page ads. A content ad whose scene is switched off reports a failure, and a mall ad
 * of a type that is not native caches nothing. The snippet mall ad tells the page about its
 * progress through bus events. Configs are written with AdInterstitialUtilsTest.config, and setUp
 * clears the mall cache because the content-ad utility is a shared instance.
 */
package ph.com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;

/** The H5 pages' ads: content ads the config closes or that are not native, and the snippet mall ad's events. */
@RunWith(RobolectricTestRunner.class)
public class H5AdsTest {
    private final AdLoadH5ContentUtils mContentAds = AdLoadH5ContentUtils.getInstance();
    private final List<String> mResults = new ArrayList<>();
    private final AdLoadH5ContentUtils.AdNewsLoadCallBack mCallBack = new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
        @Override
        public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
            mResults.add("shown");
        }

        @Override
        public void adLoadFail(String msg) {
            mResults.add("fail");
        }
    };
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(mApp);
        // The content-ad utility is a single instance, so its mall cache would otherwise carry
        // over between tests.
        mContentAds.adH5MallCacheList.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void closedOrNonNativeContentAdsFail() {
        // The task centre has ads_open 0, and the mall is open but google-typed. The test expects
        // the first to fail and the second to cache nothing.
        AdInterstitialUtilsTest.config("{h5_task_center:{ads_open:0,ads_type:'facebook',ads_id:'t1'},"
                + "h5_mall:{ads_open:1,ads_type:'google',ads_id:'g1'}}");
        mContentAds.buildH5ContentAd(mApp, true, "ad_type_task_center", mCallBack);
        mContentAds.cacheH5ContentAds(mApp, true, "ad_type_mall");
        idle();
        // Only buildH5ContentAd takes a callback, so the single "fail" comes from the closed
        // task-centre scene.
        assertEquals(List.of("fail"), mResults);
        assertFalse(mContentAds.hasMallCache());
    }

    @Test
    public void snippetMallAdTellsThePageThroughTheBus() {
        List<Integer> events = new ArrayList<>();
        Object page = new Object() {
            @Subscribe
            public void onEvent(EventModel event) {
                events.add(event.getEventId());
            }
        };
        BusProvider.getInstance().register(page);
        try {
            AdInterstitialUtilsTest.config("{snippet_mall:{ads_open:1,ads_type:'google',ads_id:'sm'}}");
            // Without preloading, the ad loads and shows, posting 118 and then 119 once the looper
            // is idled.
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, false);
            idle();
            assertEquals(List.of(118, 119), events);
            // A preload call posts no events. The show call that follows does not post them at
            // once either: they arrive only after the next idle.
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, true);
            idle();
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, false);
            assertEquals("the preloaded ad shows at once", List.of(118, 119), events);
            idle();
            assertEquals(List.of(118, 119, 118, 119), events);

            // With a facebook entry that has a blank id, the test expects event 120 alone instead
            // of 118 and 119.
            AdInterstitialUtilsTest.config("{snippet_mall:{ads_open:1,ads_type:'facebook',ads_id:''}}");
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, false);
            idle();
            assertEquals(List.of(118, 119, 118, 119, 120), events);
        } finally {
            // Unregistering in finally keeps this subscriber off the shared bus even when an
            // assertion fails.
            BusProvider.getInstance().unregister(page);
        }
    }
}
