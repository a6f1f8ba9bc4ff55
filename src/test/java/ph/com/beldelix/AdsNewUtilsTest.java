package ph.com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Reading the stored ad config, and its defaults. */
@RunWith(RobolectricTestRunner.class)
public class AdsNewUtilsTest {
    private final AdsNewUtils mUtils = AdsNewUtils.getInstance();

    @Before
    public void setUp() {
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @Test
    public void readsTheServersAdConfig() {
        AdInterstitialUtilsTest.config("{splash_evoke_app:{ads_id:'s1',app_id:'app9',co_exist:1},"
                + "interstitial:{interstitial_evoke_app:{ads_open:1,ads_type:'mediation',ads_id:''}},"
                + "mediation:{interstitial_evoke_app:[{ads_type:'google',ads_id:'m1',background_color:'#fff'}]},"
                + "interstitial_read_article:{ads_type:'facebook',ads_id:'r1'},"
                + "h5_task_center:{ads_open:1,ads_type:'facebook',ads_id:'t1'},h5_mall:{ads_open:0,ads_type:'facebook',ads_id:'h1'},"
                + "lucky_chest:{cache_rout:'taskcenter,lottery',ads_open:1,ads_type:'facebook',ads_id:'l1'},"
                + "interstitial_max_count:5,interstitial_interval:90,read_article_max_show:4,open_app_waiting_time:1500,"
                + "video_in_stream:{ads_id:'v1'}}");
        assertEquals("s1", mUtils.getSplashEvokeApp().getAds_id());
        assertEquals("s1", mUtils.getOpenScreenAdId());
        assertEquals("app9", mUtils.getSelfAppId());
        assertTrue(mUtils.evokeAppIsCoExist());
        assertEquals("mediation", mUtils.getAdsInterstitial().getInterstitial_evoke_app().getAds_type());
        assertEquals(1, mUtils.getAdsInterstitial().getInterstitial_evoke_app().getAds_open());
        assertNull(mUtils.getAdsInterstitial().getInterstitial_open_app());
        assertEquals("m1", mUtils.getMediation().getInterstitial_evoke_app().get(0).getAds_id());
        assertEquals("#fff", mUtils.getMediation().getInterstitial_evoke_app().get(0).getBackground_color());
        assertEquals("r1", mUtils.getAdInterstitialReadArticle().getAds_id());
        assertTrue(mUtils.snippetTaskCenterH5AdIsOpen());
        assertFalse(mUtils.snippetMallH5AdIsOpen());
        assertEquals("taskcenter,lottery", mUtils.getAdsLuckyChest().getCacheRout());
        assertEquals(5, mUtils.getShowInterstitialMaxCount());
        assertEquals(90, mUtils.getShowInterstitialTime());
        assertEquals(4, mUtils.getInterstitialReadArticleMaxShow());
        assertEquals(1500, mUtils.getInterstitialOpenAppWaitingTime());
    }

    @Test
    public void withoutAReadableConfigNoSceneIsSetAndTheLimitsKeepTheirDefaults() {
        for (String stored : new String[]{"", "{not json"}) {
            ConfigUtil.saveString("adsInfoNew", stored);
            mUtils.resetAdsInfo();
            assertNull(mUtils.getAdsInterstitial());
            assertNull(mUtils.getSplashEvokeApp());
            assertNull(mUtils.getAdsLuckyChest());
            assertFalse(mUtils.evokeAppIsCoExist());
            assertFalse(mUtils.snippetMallH5AdIsOpen());
            assertEquals(10, mUtils.getShowInterstitialMaxCount());
            assertEquals(30, mUtils.getShowInterstitialTime());
            assertEquals(3, mUtils.getInterstitialReadArticleMaxShow());
            assertEquals(3000, mUtils.getInterstitialOpenAppWaitingTime());
            assertEquals(TimeUtil.getTodayStr(), mUtils.getCacheKey());
        }
    }
}
