/*
 * Tests the interstitial ad engine against ad configs stored the way the config job stores them.
 * Each test writes a config with config(), asks for a scene's ad, and idles the main looper. It
 * then checks the recorded callbacks, the per-scene cache, and the show count and last show time
 * in shared preferences. setUp builds a fresh engine each time and registers the two ad ids that
 * the mediation test uses for networks that must not fill.
 */
package ph.com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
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
import ph.com.landerix.wemedia.Ads;

/** The interstitial engine's rules, with the ad config stored as GlobalConfigJobService stores it, and without one. */
@RunWith(RobolectricTestRunner.class)
public class AdInterstitialUtilsTest {
    private Context mContext;
    private SharedPreferences mPrefs;
    private AdInterstitialUtils mAds;
    /**
     * Each callback appends a tag to mCalls, so a test can compare the exact sequence of load
     * results and closes.
     */
    private final List<String> mCalls = new ArrayList<>();
    private final AdInterstitialUtils.AdLoadCallBack mCallBack = new AdInterstitialUtils.AdLoadCallBack() {
        @Override
        public void adLoadSuccess() {
            mCalls.add("success");
        }

        @Override
        public void adLoadFail(String msg) {
            mCalls.add("fail:" + msg);
        }

        @Override
        public void adClose() {
            mCalls.add("close");
        }
    };

    @Before
    public void setUp() {
        mContext = RuntimeEnvironment.getApplication();
        mPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        ConfigUtil.mPref = mPrefs;
        mAds = new AdInterstitialUtils();
        InterstitialAd.setNoFill("no-fill", "no-fill-2");
    }

    /** Stores the server's "ads" object the way the config job does, and reads it again. */
    static void config(String adsJson) {
        Gson gson = new Gson();
        ConfigUtil.saveString("adsInfoNew", gson.toJson(gson.fromJson(adsJson, Ads.class)));
        AdsNewUtils.getInstance().resetAdsInfo();
    }

    private void idle() {
        // Runs every task queued on the main looper, so load and close callbacks posted there
        // arrive before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int showCount() {
        // The key is the prefix plus getCacheKey, which falls back to today's date string, so the
        // count is kept per day.
        return mPrefs.getInt("app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), 0);
    }

    @Test
    public void sceneAdIsCachedOncePerSceneShownCountedAndDroppedOnClose() {
        config("{interstitial:{interstitial_switch_tab:{ads_open:1,ads_type:'google',ads_id:'g1'},"
                + "interstitial_enter_mall:{ads_open:1,ads_type:'facebook',ads_id:'f1'}}}");
        mAds.interstitialSwitchTab(mContext, true, mCallBack);
        idle();
        // Only the tab-switch scene was asked for, so only its ad is cached, even though the mall
        // scene is configured too.
        assertEquals(List.of("success"), mCalls);
        assertTrue(mAds.hasCache("tab_switch"));
        assertFalse(mAds.hasCache("mall_enter"));

        // Showing a cached ad returns true, fires close, removes that scene's cache, raises the
        // shared count to 1 and stores a show time.
        assertTrue(mAds.showCacheInterstitial(mContext, "tab_switch"));
        idle();
        assertEquals(List.of("success", "close"), mCalls);
        assertFalse(mAds.hasCache("tab_switch"));
        assertEquals(1, showCount());
        assertTrue(mPrefs.getLong("app_ad_show_time", 0) > 0);

        // Resetting the last show time to 0 keeps the interval from blocking the next show.
        mPrefs.edit().putLong("app_ad_show_time", 0).apply();
        mAds.interstitialEnterMall(mContext, true, mCallBack);
        idle();
        assertTrue(mAds.hasCache("mall_enter"));
        mAds.showCacheInterstitial(mContext, "mall_enter");
        idle();
        assertFalse(mAds.hasCache("mall_enter"));
        // The count is shared across scenes, so the mall ad's show makes it 2.
        assertEquals(2, showCount());
    }

    @Test
    public void intervalAndDailyCountLimitTheShows() {
        // Max 2 shows and an interval of 60. The later 61 000 ms rewind passes the interval, so
        // the interval is read as seconds.
        config("{interstitial_max_count:2,interstitial_interval:60,"
                + "interstitial:{interstitial_evoke_app:{ads_open:1,ads_type:'facebook',ads_id:'f2'}}}");
        mAds.interstitialEvokeApp(mContext, true, mCallBack);
        idle();
        assertTrue(mAds.canShowCacheInterstitial(mContext, "awake_app"));
        mAds.showCacheInterstitial(mContext, "awake_app");
        idle();
        assertEquals(1, showCount());

        mAds.interstitialEvokeApp(mContext, true, mCallBack);
        idle();
        // Straight after a show, the 60-second interval blocks. showCacheInterstitial returns
        // false and the loaded ad stays cached for later.
        assertFalse(mAds.canShowCacheInterstitial(mContext, "awake_app"));
        assertFalse(mAds.showCacheInterstitial(mContext, "awake_app"));
        idle();
        assertTrue("an ad held back stays cached", mAds.hasCache("awake_app"));

        // With the last show 61 s back, the interval has passed and the cached ad shows, bringing
        // the count to 2.
        mPrefs.edit().putLong("app_ad_show_time", System.currentTimeMillis() - 61000).apply();
        assertTrue(mAds.showCacheInterstitial(mContext, "awake_app"));
        idle();
        assertEquals(2, showCount());
        mPrefs.edit().putLong("app_ad_show_time", System.currentTimeMillis() - 61000).apply();
        // The interval has passed again, but the count of 2 equals the max of 2, so showing is
        // refused.
        assertFalse("the daily count is used up", mAds.canShowCacheInterstitial(mContext, "awake_app"));
    }

    @Test
    public void mediationFallsBackInOrderAndFailsWithTheLastMessage() {
        config("{interstitial:{interstitial_switch_tab:{ads_open:1,ads_type:'mediation'},"
                + "interstitial_enter_mall:{ads_open:1,ads_type:'mediation'}},"
                + "mediation:{interstitial_switch_tab:[{ads_type:'google',ads_id:'no-fill'},{ads_type:'facebook',ads_id:'f3'}],"
                + "interstitial_enter_mall:[{ads_type:'google',ads_id:'no-fill'},{ads_type:'google',ads_id:'no-fill-2'}]}}");
        // Tab switch: the first google entry uses a no-fill id, so the engine falls back to
        // facebook f3 and reports success once.
        mAds.interstitialSwitchTab(mContext, true, mCallBack);
        idle();
        assertEquals(List.of("success"), mCalls);
        assertTrue(mAds.hasCache("tab_switch"));

        mCalls.clear();
        // Both mall entries fail to fill. The test expects one fail callback carrying the last
        // message, not one callback per network.
        mAds.interstitialEnterMall(mContext, true, mCallBack);
        idle();
        assertEquals(List.of("fail:error3"), mCalls);
        assertFalse(mAds.hasCache("mall_enter"));
    }

    @Test
    public void closedOrMissingScenesLoadNothing() {
        // open_app is switched off with ads_open 0, and the other two scenes are absent. None of
        // the three loads anything or fires a callback.
        config("{interstitial:{interstitial_open_app:{ads_open:0,ads_type:'google',ads_id:'g4'}}}");
        mAds.interstitialOpenApp(mContext, true, mCallBack);
        mAds.interstitialSwitchTab(mContext, true, mCallBack);
        mAds.interstitialReadArticle(mContext, true, mCallBack);
        idle();
        assertTrue(mCalls.isEmpty());
        assertFalse(mAds.hasCache("launch_app"));
    }

    @Test
    public void withoutAReadableConfigNoSceneIsSetAndTheLimitsKeepTheirDefaults() {
        AdsNewUtils utils = AdsNewUtils.getInstance();
        // Both an empty stored string and an unparseable one are expected to leave every scene
        // null, every switch false, and the limits at their defaults of 10, 30, 3 and 3000.
        for (String stored : new String[]{"", "{not json"}) {
            ConfigUtil.saveString("adsInfoNew", stored);
            utils.resetAdsInfo();
            assertNull(utils.getAdsInterstitial());
            assertNull(utils.getSplashEvokeApp());
            assertNull(utils.getAdsLuckyChest());
            assertFalse(utils.evokeAppIsCoExist());
            assertFalse(utils.snippetMallH5AdIsOpen());
            assertEquals(10, utils.getShowInterstitialMaxCount());
            assertEquals(30, utils.getShowInterstitialTime());
            assertEquals(3, utils.getInterstitialReadArticleMaxShow());
            assertEquals(3000, utils.getInterstitialOpenAppWaitingTime());
            assertEquals(TimeUtil.getTodayStr(), utils.getCacheKey());
        }
    }

    @Test
    public void launchAdPostsEvent124WhenLoaded() {
        // The launch scene is expected to post bus event 124 when its ad loads, as well as caching
        // it.
        config("{interstitial:{interstitial_open_app:{ads_open:1,ads_type:'google',ads_id:'g5'}}}");
        List<Integer> events = new ArrayList<>();
        Object subscriber = new Object() {
            @Subscribe
            public void onEvent(EventModel event) {
                events.add(event.getEventId());
            }
        };
        // The subscriber is removed in finally so that a failed assertion does not leave it on the
        // shared bus for later tests.
        BusProvider.getInstance().register(subscriber);
        try {
            mAds.interstitialOpenApp(mContext, true, mCallBack);
            idle();
        } finally {
            BusProvider.getInstance().unregister(subscriber);
        }
        assertEquals(List.of(124), events);
        assertTrue(mAds.hasCache("launch_app"));
    }

    @Test
    public void readArticleAdFollowsItsOwnCounterOnly() {
        // The read-article ad is configured at the top level with its own daily max of 2 and no
        // ads_open field.
        config("{read_article_max_show:2,interstitial_read_article:{ads_type:'google',ads_id:'g6'}}");
        mAds.interstitialReadArticle(mContext, true, mCallBack);
        idle();
        assertTrue(mAds.hasCache("read_article"));
        // The counter key carries today's date. Stored 2 equals the max, so showing is refused;
        // stored 1 is below it, so the ad shows.
        String key = "read_article_ad_show_times_" + TimeUtil.getTodayStr();
        ConfigUtil.saveInt(key, 2);
        assertFalse(mAds.showCacheInterstitial(mContext, "read_article"));
        ConfigUtil.saveInt(key, 1);
        assertTrue(mAds.showCacheInterstitial(mContext, "read_article"));
        idle();
        assertFalse(mAds.hasCache("read_article"));
        // Read-article shows leave the shared interstitial show count at 0.
        assertEquals(0, showCount());
    }
}
