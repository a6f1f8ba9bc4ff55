/*
 * Robolectric tests for two tabs of MainActivity: the H5 task page (H5Fragment) and the mall
 * (MallFragment), both from the server's bottom menu. The RecordingWebView shadow keeps every url
 * a web view is asked to load, so assertions read page addresses and the app's "javascript:" calls
 * back into the pages from loads() and last(). setUp builds a fresh Pages for each test and
 * tearDown closes its screens and server. openMain must run before any helper that reads mMain or
 * mMall. It also drains the activities the main screen started on its own, so later started()
 * calls see only what the test's own taps or events launched.
 */
package ph.com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ph.com.beldelix.AdLoadH5ContentUtils;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.ApiTestSupport;
import ph.com.torverix.R;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MainActivity;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.PersonCenterActivity;

/** The main screen's tabs from the server menu: the task page (H5Fragment) and the mall (MallFragment). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class MallFragmentTest {
    /**
     * tapTab hands this number to findViewById, so it must be the view id of the mall's tab
     * button; tapTab(0) relies on the same rule for the first tab.
     */
    private static final int MALL_TAB = 3;
    private Pages mPages;
    /**
     * The server's base url, which begins every page address the tests expect.
     */
    private String mBase;
    private MainActivity mMain;
    private MallFragment mMall;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
        mBase = mPages.api.base;
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    private void openMain() {
        mMain = mPages.openMain();
        mMall = tab(mMain, MallFragment.class);
        // The empty loop pops each pending started intent until none is left.
        while (shadowOf(mMain).getNextStartedActivity() != null) {
            // what the main screen opened itself is not asked about here
        }
    }

    /** Taps a tab; the page switch may wait a second behind an interstitial. */
    private void tapTab(int index) {
        mMain.findViewById(index).performClick();
        // A plain idle() would not run a switch posted with a delay, so the main looper's clock is
        // moved on one second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private WebView head() {
        // The header web view is looked up as the first child of layout_head on each call, because
        // a second tap on the mall tab puts a new web view there.
        return (WebView) ((ViewGroup) view(mMall, R.id.layout_head)).getChildAt(0);
    }

    private WebView foot() {
        return web(mMall, R.id.webViewfoot);
    }

    private String started() {
        // Pops the next activity the main screen started; it throws a NullPointerException if none
        // was started.
        return shadowOf(mMain).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void serverMenuHostsTheTaskPageAndTheMall() {
        // Signing in before openMain makes every page's first load carry token=ut-Ann.
        mPages.signIn("Ann");
        openMain();
        H5Fragment tasks = tab(mMain, H5Fragment.class);
        // get(0) is the first url the web view was asked for, before any javascript call into the
        // page.
        assertEquals(mBase + "h5/TaskCenter/index?token=ut-Ann", loads(web(tasks, R.id.webview_webview)).get(0));
        assertEquals(mBase + "h5/IntegralMall/top?token=ut-Ann", loads(head()).get(0));
        assertEquals(mBase + "h5/IntegralMall/footer?token=ut-Ann", loads(foot()).get(0));
        assertEquals("Mall", ((TextView) view(mMall, R.id.text_title)).getText().toString());
    }

    @Test
    public void mallShowsItsAdOnTheFirstVisitTheCachedOneWhenLeftAndAFreshHeaderOnReTap() {
        openMain();
        // The ad root stays hidden until the mall tab is first shown.
        ViewGroup ad = view(mMall, R.id.adRoot);
        assertEquals(View.GONE, ad.getVisibility());
        tapTab(MALL_TAB);
        assertEquals(View.VISIBLE, ad.getVisibility());
        View first = ad.getChildAt(0);
        assertTrue(AdLoadH5ContentUtils.getInstance().hasMallCache());

        tapTab(0);
        // Leaving the mall puts a different view into the ad root, yet the mall cache is still
        // held.
        assertNotSame(first, ad.getChildAt(0));
        assertTrue(AdLoadH5ContentUtils.getInstance().hasMallCache());

        tapTab(MALL_TAB);
        // Once the mall is showing, tapping its tab again replaces the header web view. Signed
        // out, the new header loads top with no token.
        WebView oldHead = head();
        tapTab(MALL_TAB);
        assertNotSame(oldHead, head());
        assertEquals(mBase + "h5/IntegralMall/top", loads(head()).get(0));
    }

    @Test
    public void voteEntryOpensItsPage() {
        openMain();
        View entry = view(mMall, R.id.floatView);
        // The vote entry becomes visible only after the app's own asynchronous work, so the test
        // waits for it.
        ApiTestSupport.await(() -> entry.getVisibility() == View.VISIBLE);
        entry.performClick();
        Intent vote = shadowOf(mMain).getNextStartedActivity();
        assertEquals(H5MainWebViewActivity.class.getName(), vote.getComponent().getClassName());
        assertEquals(mBase + "h5/Vote/index", vote.getStringExtra(H5MainWebViewActivity.URL));
    }

    @Test
    public void headerOpensMeAndSignInAndShowsTheTipDot() {
        openMain();
        view(mMall, R.id.img_head).performClick();
        assertEquals(PersonCenterActivity.class.getName(), started());
        view(mMall, R.id.img_msg).performClick();
        assertEquals(MobileSignInActivity.class.getName(), started());
        // Posting event 125 with true on the bus is what makes the tip dot visible.
        BusProvider.getInstance().post(new EventModel(125, true));
        assertEquals(View.VISIBLE, view(mMall, R.id.img_tip).getVisibility());
    }

    @Test
    public void signInReloadsTheMallWithTheNewToken() {
        openMain();
        mPages.signIn("Ben");
        // Signing in alone does not reload the pages; the LOGININ event posted on the bus does,
        // and the new header and footer carry Ben's token.
        BusProvider.getInstance().post(new EventModel(14, "LOGININ"));
        assertEquals(mBase + "h5/IntegralMall/top?token=ut-Ben", last(head()));
        assertEquals(mBase + "h5/IntegralMall/footer?token=ut-Ben", last(foot()));
    }

    @Test
    public void locationAnswerOfTheSystemReachesTheMallPages() {
        openMain();
        // The denial answers the last permission request made while the main screen opened. The
        // page then asks again through the bridge, and the grant to that new request is reported
        // to both the header and the footer page.
        answerPermissions(mMain, PackageManager.PERMISSION_DENIED);
        bridge(head()).locationPermission();
        idle();
        answerPermissions(mMain, PackageManager.PERMISSION_GRANTED);
        assertEquals("javascript:hasLocationPermission('1')", last(head()));
        assertEquals("javascript:hasLocationPermission('1')", last(foot()));
    }

    @Test
    public void snippetAdOnTheShownMallTellsItsPage() {
        openMain();
        tapTab(MALL_TAB);
        bridge(foot()).showAd();
        idle();
        // The two callbacks must both reach the footer page, with the value 1 loaded before the
        // value 2.
        int shown = loads(foot()).indexOf("javascript:adCallbackfn(1)");
        assertTrue(shown >= 0);
        assertTrue(loads(foot()).indexOf("javascript:adCallbackfn(2)") > shown);
    }

    @Test
    public void sslPromptGoesOnOnlyWhenTheUserSaysSo() {
        openMain();
        List<String> answers = new ArrayList<>();
        SslErrorHandler handler = new SslErrorHandler() {
            @Override
            public void proceed() {
                answers.add("proceed");
            }

            @Override
            public void cancel() {
                answers.add("cancel");
            }
        };
        // The ssl error itself is passed as null. Until the dialog's positive button is tapped,
        // the handler gets neither proceed nor cancel.
        shadowOf(head()).getWebViewClient().onReceivedSslError(head(), handler, null);
        assertTrue(answers.isEmpty());
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the button click posted, so the handler's answer is recorded before the check.
        idle();
        assertEquals(List.of("proceed"), answers);
    }

    @Test
    public void retryReloadsTheMallPagesAndAppLinksOpenTheirApp() {
        openMain();
        WebViewClient client = shadowOf(head()).getWebViewClient();
        // The four-argument onReceivedError form with ERROR_CONNECT is enough to show the error
        // layout.
        client.onReceivedError(head(), WebViewClient.ERROR_CONNECT, "offline", mBase + "h5/IntegralMall/top");
        assertEquals(View.VISIBLE, view(mMall, R.id.layout_error).getVisibility());
        view(mMall, R.id.btn_retry).performClick();
        // Retry hides the error layout and loads both mall pages again, without a token since no
        // one is signed in.
        assertEquals(View.GONE, view(mMall, R.id.layout_error).getVisibility());
        assertEquals(mBase + "h5/IntegralMall/top", last(head()));
        assertEquals(mBase + "h5/IntegralMall/footer", last(foot()));

        // A market link is taken over by the client and opened as an activity with that link as
        // its data, and the main screen stays open.
        assertTrue(client.shouldOverrideUrlLoading(head(), request("market://details?id=ph.com.torverix")));
        assertEquals("market://details?id=ph.com.torverix", shadowOf(mMain).getNextStartedActivity().getDataString());
        assertFalse(mMain.isFinishing());
        // A server page link is also taken over, but it is loaded into the header itself.
        assertTrue(client.shouldOverrideUrlLoading(head(), request(mBase + "h5/Vote/index")));
        assertEquals(mBase + "h5/Vote/index", last(head()));
    }

    /**
     * Builds a main-frame GET request with a gesture and no headers, so the client's request-based
     * shouldOverrideUrlLoading can be called with just a url.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return true;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Map.of();
            }
        };
    }

    @Test
    public void h5TabWithoutAPageOrWithALinkToAnAppLeavesTheMainScreenOpen() {
        // Adds a menu entry whose last field is empty, to check that such a tab does not close the
        // main screen.
        mPages.server.menu.add(new String[]{"games", "Games", ""});
        openMain();
        assertFalse(mMain.isFinishing());
        H5Fragment tasks = tab(mMain, H5Fragment.class);
        WebView page = web(tasks, R.id.webview_webview);
        // The string overload of shouldOverrideUrlLoading on the task page also takes over a
        // market link without finishing the main screen.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "market://details?id=ph.com.torverix"));
        assertFalse(mMain.isFinishing());
    }
}
