package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ph.com.ui.AppStart.idle;
import static ph.com.ui.AppStart.idleFor;
import static ph.com.ui.AppStart.shows;
import static ph.com.ui.AppStart.started;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.djt.ads.splash.SplashAd;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ph.com.beldelix.AdInterstitialUtils;
import ph.com.manager.UrlManager;
import ph.com.torverix.R;

/** The splash-evoke screen that a return to the foreground opens. */
@RunWith(RobolectricTestRunner.class)
public class SplashAdActivityTest {
    private AppStart mStart;
    private ActivityController<SplashAdActivity> mController;

    @Before
    public void setUp() throws Exception {
        mStart = new AppStart();
    }

    @After
    public void tearDown() throws Exception {
        SplashAd.setClickUrl(null);
        mStart.stop();
        mController.pause().stop().destroy();
    }

    /** Opens the screen and waits the configured time, until the ad is asked for. */
    private ViewGroup open() {
        mController = Robolectric.buildActivity(SplashAdActivity.class).setup();
        idle();
        assertTrue("the return preloads the awake ad", AdInterstitialUtils.getInstance().hasCache("awake_app"));
        idleFor(800);
        return mController.get().findViewById(R.id.launch_ad_container);
    }

    private void awaitReport(String text) {
        mStart.system(() -> mStart.api.server.reports.toString().contains(text));
    }

    /** The splash shows for its time; then, as the config lets both, the awake interstitial; the exposure is reported. */
    @Test
    public void splashThenAwakeInterstitialAndExposureReport() {
        ViewGroup container = open();
        assertEquals("Ad djt-splash", ((TextView) container.getChildAt(1)).getText().toString());
        assertFalse(mController.get().isFinishing());
        idleFor(3000);
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(mController.get().isFinishing());
        assertEquals(1, shows());
        awaitReport("action=ads_exposure");
        awaitReport("ads_id=djt-splash");
    }

    /** A click on a link of the app opens that page in the app, with its title; the click is reported. */
    @Test
    public void clickOnAppLinkOpensItsPage() {
        SplashAd.setClickUrl("http://newsapp.example/Vote/index?tap_title=50%25%20off");
        open().getChildAt(1).performClick();
        Intent page = started(H5MainWebViewActivity.class.getName());
        assertEquals(UrlManager.getH5ConfigUrl() + "/Vote/index?tap_title=50%25%20off", page.getStringExtra(H5MainWebViewActivity.URL));
        assertEquals("50% off", page.getStringExtra(H5MainWebViewActivity.TITLE));
        awaitReport("action=ads_click");
    }

    /** A link of the app without a title opens its page untitled. */
    @Test
    public void clickOnAppLinkWithoutTitleOpensItsPage() {
        SplashAd.setClickUrl("http://newsapp.example/Vote/index");
        open().getChildAt(1).performClick();
        Intent page = started(H5MainWebViewActivity.class.getName());
        assertEquals(UrlManager.getH5ConfigUrl() + "/Vote/index", page.getStringExtra(H5MainWebViewActivity.URL));
        assertNull(page.getStringExtra(H5MainWebViewActivity.TITLE));
    }

    /** Without a splash id the awake interstitial shows at once and the screen closes. */
    @Test
    public void noSplashIdShowsTheAwakeAd() throws Exception {
        AppStart.ads("splash_evoke_app", new JSONObject("{ads_id:'',co_exist:1}"));
        ViewGroup container = open();
        idle();
        assertEquals(1, container.getChildCount());
        assertTrue(mController.get().isFinishing());
        assertEquals(1, shows());
    }
}
