/*
 * Exercises H5Fragment as hosted by H5MainWebViewActivity, with pages opened through the same
 * Pages fixture. It checks which URLs each WebView loads: with tokens, on retry, on pull-down and
 * on bus events. It checks how mall and task-centre pages split into header, ad and footer
 * WebViews, and how interstitial, native and lucky-chest ads are preloaded and shown. It also
 * covers the header buttons, link handling, stay-time reporting and push-open logging. mBase, the
 * fake server's base URL, is the root of every expected page URL.
 */
package ph.com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.AdLoadH5ContentUtils;
import ph.com.beldelix.AdLoadH5DialogUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.ApiTestSupport;
import ph.com.torverix.R;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MessageCenterActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.PersonCenterActivity;

/** H5Fragment on its own screen (H5MainWebViewActivity): its pages, split pages, ads, header and events. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class H5FragmentTest {
    private Pages mPages;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
        mBase = mPages.api.base;
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    /**
     * Returns the class of the next started activity; Robolectric removes it from the queue, so
     * successive calls see successive starts.
     */
    private static String started(H5Fragment h5) {
        return shadowOf(h5.getActivity()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void pageLoadsWithTheTokensAndHearsTheResumeCalls() throws Exception {
        mPages.signIn("Ann");
        ConfigUtil.saveString("device_token", "dt-1");
        H5Fragment h5 = mPages.openH5("h5/TaskCenter/index");
        WebView page = web(h5, R.id.webview_webview);
        List<String> loads = loads(page);
        // The first load adds device_token and then the signed-in user's token; the page then gets
        // taskList and two refresh calls.
        assertEquals(mBase + "h5/TaskCenter/index?device_token=dt-1&token=ut-Ann", loads.get(0));
        assertEquals(List.of("javascript:taskList()", "javascript:refresh()", "javascript:refresh()"), loads.subList(1, 4));
        // fetch reads the served page to confirm its script reaches the bridge under the SnippetX
        // name.
        assertTrue(fetch(loads.get(0)).contains("SnippetX.showShareDialog("));
        assertEquals(View.GONE, view(h5, R.id.basenewsfragment_scrollview).getVisibility());

        // Pull-down reloads exactly the first, token-bearing URL.
        pullDown(view(h5, R.id.refreshlayout));
        assertEquals(loads.get(0), last(page));
    }

    @Test
    public void offlinePageShowsTheErrorRetryLoadsItAndProgressShows() {
        // With no active network, the error layout shows and only javascript: calls reach the
        // page.
        shadowOf(mPages.api.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        H5Fragment h5 = mPages.openH5("h5/TaskCenter/index");
        WebView page = web(h5, R.id.webview_webview);
        assertEquals(View.VISIBLE, view(h5, R.id.layout_error).getVisibility());
        assertTrue(loads(page).stream().allMatch(u -> u.startsWith("javascript:")));

        view(h5, R.id.btn_retry).performClick();
        // The retry URL has no query, because no one is signed in and no device token is saved.
        assertEquals(mBase + "h5/TaskCenter/index", last(page));
        assertEquals(View.VISIBLE, view(h5, R.id.maskLoading).getVisibility());
        WebChromeClient chrome = shadowOf(page).getWebChromeClient();
        // The progress bar shows part-way, at 40, and hides at 100.
        chrome.onProgressChanged(page, 40);
        assertEquals(View.VISIBLE, view(h5, R.id.webview_progressbar).getVisibility());
        chrome.onProgressChanged(page, 100);
        assertEquals(View.GONE, view(h5, R.id.webview_progressbar).getVisibility());
    }

    @Test
    public void mallPageSplitsIntoHeaderAdAndFooterAndANextVisitShowsThePreloadedAd() {
        H5Fragment h5 = mPages.openH5("h5/IntegralMall/index");
        // The mall page hides the main WebView, loads the top and footer addresses, and fills the
        // ad slot with the "fb-mall" ad, which is also kept as a cache.
        assertEquals(View.GONE, view(h5, R.id.webview_webview).getVisibility());
        assertEquals(mBase + "h5/IntegralMall/top", loads(web(h5, R.id.webViewHeader)).get(0));
        assertEquals(mBase + "h5/IntegralMall/footer", loads(web(h5, R.id.webViewFooter)).get(0));
        assertEquals("Ad fb-mall", adHeadline(h5));
        assertTrue(AdLoadH5ContentUtils.getInstance().hasMallCache());

        H5Fragment again = mPages.openH5("h5/IntegralMall/index");
        // On the next visit the ad slot stays hidden until the header finishes loading, and then
        // the cached ad is shown.
        assertEquals(View.GONE, view(again, R.id.adRoot).getVisibility());
        WebView head = web(again, R.id.webViewHeader);
        shadowOf(head).getWebViewClient().onPageFinished(head, last(head));
        assertEquals("Ad fb-mall", adHeadline(again));
    }

    /**
     * Checks the ad slot is visible, then reads the first text of its first child; the check
     * depends on the ad layout's nesting.
     */
    private static String adHeadline(H5Fragment h5) {
        ViewGroup ad = view(h5, R.id.adRoot);
        assertEquals(View.VISIBLE, ad.getVisibility());
        return ((TextView) ((ViewGroup) ad.getChildAt(0)).getChildAt(0)).getText().toString();
    }

    @Test
    public void taskCentreSplitsWithItsAdOnceTheGuideWasShown() {
        // The task centre splits only once the guide flag is stored as true.
        PreferenceManager.getDefaultSharedPreferences(mPages.api.app).edit().putBoolean("has_show_h5_guid", true).commit();
        H5Fragment h5 = mPages.openH5("h5/TaskCenter/index");
        WebView head = web(h5, R.id.webViewHeader);
        assertEquals(mBase + "h5/TaskCenter/top", loads(head).get(0));
        assertEquals(mBase + "h5/TaskCenter/footer", loads(web(h5, R.id.webViewFooter)).get(0));
        shadowOf(head).getWebViewClient().onPageFinished(head, last(head));
        assertEquals("Ad fb-task-center", adHeadline(h5));
    }

    @Test
    public void splitPageReloadsItsHeaderAndFooterNotTheHiddenPage() {
        H5Fragment h5 = mPages.openH5("h5/IntegralMall/index");
        WebView page = web(h5, R.id.webview_webview);
        WebView head = web(h5, R.id.webViewHeader);
        WebView foot = web(h5, R.id.webViewFooter);
        pullDown(view(h5, R.id.refreshlayout));
        view(h5, R.id.btn_retry).performClick();
        BusProvider.getInstance().post(new EventModel(136, ""));
        // Four loads of the top page: the first open, the pull-down, the retry and the code-136
        // event.
        assertEquals(4, loads(head).stream().filter(u -> u.equals(mBase + "h5/IntegralMall/top")).count());

        mPages.signIn("Cy");
        BusProvider.getInstance().post(new EventModel(14, "LOGININ"));
        // After a new sign-in and the code-14 event, header and footer reload with ut-Cy, while
        // the hidden main page never loads a real URL.
        assertEquals(mBase + "h5/IntegralMall/top?token=ut-Cy", last(head));
        assertEquals(mBase + "h5/IntegralMall/footer?token=ut-Cy", last(foot));
        assertTrue(loads(page).stream().allMatch(u -> u.startsWith("javascript:")));
        assertEquals(View.GONE, page.getVisibility());
    }

    @Test
    public void mallEntryShowsThePreloadedInterstitialAndPreloadsTheNext() {
        // The stored ad config's interstitial_interval is set to 0, then resetAdsInfo is called
        // before any page opens, so a second mall entry may show an interstitial.
        ConfigUtil.saveString("adsInfoNew", ConfigUtil.getString("adsInfoNew").replace("\"interstitial_interval\":30", "\"interstitial_interval\":0"));
        AdsNewUtils.getInstance().resetAdsInfo();
        AdInterstitialUtils ads = AdInterstitialUtils.getInstance();
        String shows = "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey();
        mPages.openH5("h5/IntegralMall/index");
        assertTrue(ads.hasCache("mall_enter"));
        int before = ConfigUtil.getInt(shows, 0);

        mPages.openH5("h5/IntegralMall/index");
        // The second entry shows the preloaded mall_enter ad, raising the show count by exactly 1,
        // and preloads another.
        assertEquals(before + 1, ConfigUtil.getInt(shows, 0));
        assertTrue(ads.hasCache("mall_enter"));
    }

    @Test
    public void mallPageShowsTheVoteEntryWhichOpensTheVotePage() {
        mPages.signIn("Ann");
        H5Fragment h5 = mPages.openH5("h5/IntegralMall/index");
        View entry = view(h5, R.id.floatView);
        // The vote entry appears later than the page opens, so the test polls until it is visible.
        ApiTestSupport.await(() -> entry.getVisibility() == View.VISIBLE);

        entry.performClick();
        Intent vote = shadowOf(h5.getActivity()).getNextStartedActivity();
        assertEquals(H5MainWebViewActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(mBase + "h5/Vote/index", vote.getStringExtra(H5MainWebViewActivity.URL));
        assertEquals("Vote for your favourite prize", vote.getStringExtra(H5MainWebViewActivity.TITLE));
    }

    @Test
    public void luckyChestPagePreloadsTheChestAdOnce() {
        mPages.openH5("h5/TaskCenter/index");
        assertTrue(AdLoadH5DialogUtils.adH5LuckyChestList.isEmpty());
        // Lucky-chest URLs that differ in case and query still lead to exactly one preloaded chest
        // ad, and the task centre preloads none.
        mPages.openH5("h5/LuckyChest/index?from=task");
        mPages.openH5("h5/luckychest/index");
        assertEquals(1, AdLoadH5DialogUtils.adH5LuckyChestList.size());
    }

    @Test
    public void headerOpensMeAndMessagesOnceSignedInAndShowsTheTipDot() {
        H5Fragment h5 = mPages.openH5("h5/TaskCenter/index");
        // The head icon opens the person centre without a sign-in and logs me_enter; the message
        // icon needs a sign-in first.
        view(h5, R.id.img_head).performClick();
        assertEquals(PersonCenterActivity.class.getName(), started(h5));
        mPages.awaitPoint("\"me_enter\"");
        view(h5, R.id.img_msg).performClick();
        assertEquals(MobileSignInActivity.class.getName(), started(h5));
        mPages.signIn("Ann");
        view(h5, R.id.img_msg).performClick();
        assertEquals(MessageCenterActivity.class.getName(), started(h5));

        // The code-125 event's boolean alone decides the tip dot: true shows it, false hides it.
        BusProvider.getInstance().post(new EventModel(125, true));
        assertEquals(View.VISIBLE, view(h5, R.id.img_tip).getVisibility());
        BusProvider.getInstance().post(new EventModel(125, false));
        assertEquals(View.GONE, view(h5, R.id.img_tip).getVisibility());
    }

    @Test
    public void signInFromThePageReloadsItWithTheNewToken() {
        H5Fragment h5 = mPages.openH5("h5/TaskCenter/index");
        WebView page = web(h5, R.id.webview_webview);
        bridge(page).gotoLogin();
        idle();
        assertEquals(MobileSignInActivity.class.getName(), started(h5));

        mPages.signIn("Ben");
        BusProvider.getInstance().post(new EventModel(14, "LOGININ"));
        // No device_token is saved in this test, so the reloaded URL carries only the new user
        // token.
        assertEquals(mBase + "h5/TaskCenter/index?token=ut-Ben", last(page));
    }

    @Test
    public void linksOpenInPlaceAndOtherSchemesInTheirAppClosingThisScreen() {
        H5Fragment h5 = mPages.openH5("h5/TaskCenter/index");
        WebView page = web(h5, R.id.webview_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // A link on the fake server is loaded in the same WebView; a market: link opens a VIEW
        // intent and finishes the screen.
        assertTrue(client.shouldOverrideUrlLoading(page, mBase + "h5/Vote/index"));
        assertEquals(mBase + "h5/Vote/index", last(page));

        assertTrue(client.shouldOverrideUrlLoading(page, "market://details?id=ph.com.torverix"));
        Intent market = shadowOf(h5.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=ph.com.torverix", market.getDataString());
        assertTrue(h5.getActivity().isFinishing());
    }

    @Test
    public void taskCentreReportsHowLongItStayedOpenLeavingOutThePause() {
        // Built directly so the test can drive pause, stop and restart itself. The time counted is
        // 2000 ms + 5000 ms = 7 s while shown; the 3000 ms while stopped is left out, giving
        // stay_time 7.
        ActivityController<H5MainWebViewActivity> screen = Robolectric.buildActivity(H5MainWebViewActivity.class,
                new Intent().putExtra(H5MainWebViewActivity.URL, mBase + "h5/TaskCenter/index")).setup();
        runFor(2000);
        screen.pause().stop();
        runFor(3000);
        screen.restart().resume();
        runFor(5000);
        screen.pause().stop().destroy();
        mPages.awaitPoint("\"h5_stay_time\"", "TaskCenter", "\"stay_time\":7}");
    }

    @Test
    public void pageOpenedFromAPushLogsTheOpen() {
        // The MESSAGETITLE extra is the only difference from a normal open, and it triggers a
        // data_message_opens log that carries the title.
        mPages.openH5(new Intent().putExtra(H5MainWebViewActivity.URL, mBase + "h5/TaskCenter/index")
                .putExtra(H5Fragment.MESSAGETITLE, "Double coins today"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream()
                .anyMatch(l -> l.msg.startsWith("data_message_opens") && l.msg.contains("Double coins today")));
    }
}
