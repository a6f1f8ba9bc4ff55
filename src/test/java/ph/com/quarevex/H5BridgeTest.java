/*
 * Drives the JavaScript bridge of an H5Fragment the way a page script would, and checks what the
 * app sends back. Each test opens a page through the Pages fixture and calls JsInterface methods.
 * It then waits with idle() or ApiTestSupport.await and inspects the results: dialogs, toasts,
 * started activities, coins on the fake NewsApiServer user, and the javascript: URLs loaded into
 * the page. setUp builds a fresh Pages per test, and tearDown closes it and clears the Facebook
 * test account, so sign-ins and share accounts do not carry over between tests. The nested
 * Contacts provider serves the fixed contact list the paging tests count on.
 */
package ph.com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.quarevex.Pages.*;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.util.Map;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.ShareSDK;
import newsapi.NewsApiServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.MD5Util;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.interfaces.JsInterface;
import ph.com.ixtero.ApiTestSupport;
import ph.com.manager.UrlManager;
import ph.com.torverix.R;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MainActivity;
import ph.com.ui.ScanCodeActivity;

/** What an H5Fragment page asks through its bridge, and what the page hears back. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Pages.RecordingWebView.class)
public class H5BridgeTest {
    /**
     * Fresh per test; holds the fake server (server), the app and base URL (api), and the
     * signed-in users.
     */
    private Pages mPages;
    /**
     * These three are set only by openTasks, so tests that open their own page leave them null and
     * must not use host().
     */
    private H5Fragment mH5;
    private WebView mPage;
    private JsInterface mBridge;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
    }

    @After
    public void tearDown() {
        // Every test resets the Facebook test account, because the share test signs one in and a
        // later share would otherwise go through it.
        ShareSDK.setTestAccount(Facebook.NAME, null, null, null);
        mPages.close();
    }

    /** Opens the task centre, whose page then calls the app. */
    private void openTasks() {
        mH5 = mPages.openH5("h5/TaskCenter/index");
        mPage = web(mH5, R.id.webview_webview);
        mBridge = bridge(mPage);
    }

    private ShadowActivity host() {
        return shadowOf(mH5.getActivity());
    }

    /**
     * Reads a dialog's TextView by id; the cast fails if that id names a non-text view.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void shareOnFacebookEarnsThePictureRewardAndALinkIsCopied() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        ShareSDK.setTestAccount(Facebook.NAME, "fb1", "Ann", "");
        openTasks();
        // With "3" as the third argument, the Facebook share credits coins, and the report button
        // stays hidden.
        mBridge.showShareDialog("Tasks", "http://share.example/t", "3", "", "Join me");
        idle();
        Dialog share = dialog();
        assertFalse(share.findViewById(R.id.share_report).isShown());
        share.findViewById(R.id.share_facebook).performClick();
        // The reward arrives later than the click, so the test polls until the toast text matches.
        ApiTestSupport.await(() -> "+10 coins for sharing on FaceBook".equals(toast()));
        // Read straight from the fake server's user record: 0 before, 10 after one rewarded share.
        assertEquals(10, ann.coins);
        assertFalse(share.isShowing());

        // The same share with "2" credits nothing here; the page is told to run shareSpin instead.
        mBridge.showShareDialog("Tasks", "http://share.example/t", "2", "", "Join me");
        idle();
        dialog().findViewById(R.id.share_facebook).performClick();
        idle();
        assertEquals("javascript:shareSpin()", last(mPage));

        mBridge.showShareDialog("Tasks", "http://share.example/t", "1", "", "Join me");
        idle();
        dialog().findViewById(R.id.share_link).performClick();
        // The copy-link option puts the share URL on the clipboard and confirms with the
        // copy_success string.
        ClipboardManager clipboard = mPages.api.app.getSystemService(ClipboardManager.class);
        assertEquals("http://share.example/t", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(mPages.api.app.getString(R.string.copy_success), toast());

        mBridge.showShareDialog("Tasks", "http://share.example/t", "1", "", "Join me");
        idle();
        dialog().findViewById(R.id.share_email).performClick();
        // The email option starts a chooser, so the mail intent is read from its EXTRA_INTENT; the
        // mail text ends with the share URL.
        Intent email = host().getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.example/t"));
    }

    @Test
    public void pageRewardsGoByScore() {
        NewsApiServer.User ann = mPages.signIn("Ann");
        openTasks();
        // Trace of the 10 coins: shareCoins with "1" gives +5 for Twitter and sendCredits gives
        // +5, so 5 + 5 = 10; shareCoins with "2" only sends shareSpin to the page.
        mBridge.shareCoins("1", "Twitter");
        ApiTestSupport.await(() -> "+5 coins for sharing on Twitter".equals(toast()));
        mBridge.sendCredits();
        ApiTestSupport.await(() -> "+5 coins".equals(toast()));
        assertEquals(10, ann.coins);
        mBridge.shareCoins("2", "Twitter");
        idle();
        assertEquals("javascript:shareSpin()", last(mPage));
    }

    @Test
    public void coinsArriveAsDialogsAndToasts() {
        openTasks();
        // A bus event with code 30 is enough to show the coin-tips dialog, with the event's text
        // as its message.
        BusProvider.getInstance().post(new EventModel(30, "+50 coins for your first sign-in"));
        assertEquals("+50 coins for your first sign-in", text(dialog(), R.id.coin_tips_text));

        // The arguments are the coin amount, icon URL, title and target URL; tapping the picture
        // opens the target in H5MainWebViewActivity with that URL and title.
        mBridge.showH5DialogNew("100", mPages.api.base + "icon/prize.png", "Prize", mPages.api.base + "h5/IntegralMall/index");
        idle();
        assertEquals("100", text(dialog(), R.id.congratulation_coin));
        dialog().findViewById(R.id.congratulation_image).performClick();
        Intent prize = host().getNextStartedActivity();
        assertEquals(H5MainWebViewActivity.class.getName(), prize.getComponent().getClassName());
        assertEquals(mPages.api.base + "h5/IntegralMall/index", prize.getStringExtra(H5MainWebViewActivity.URL));
        assertEquals("Prize", prize.getStringExtra(H5MainWebViewActivity.TITLE));

        mBridge.showToastReward("+5 coins");
        idle();
        assertEquals("+5 coins", toast());
    }

    @Test
    public void adDialogPlaysTheCallbackOfTheDialogShown() {
        openTasks();
        // The dialog button calls back the function named in the JSON's callback field, as
        // javascript:name(), and closes the dialog.
        mBridge.showAdDialog("{title:'Bonus',desc:'Watch a video',type:'video',buttonName:'Watch',callback:'adPlayed'}");
        idle();
        Dialog ad = dialog();
        assertEquals("Bonus", text(ad, R.id.ad_title));
        ad.findViewById(R.id.ad_button).performClick();
        assertEquals("javascript:adPlayed()", last(mPage));
        assertFalse(ad.isShowing());

        // A second dialog must use its own callback, so a callback kept from the first dialog
        // would fail here.
        mBridge.showAdDialog("{title:'Chest',desc:'Open it',type:'video',buttonName:'Open',callback:'chestOpened'}");
        idle();
        dialog().findViewById(R.id.ad_button).performClick();
        assertEquals("javascript:chestOpened()", last(mPage));
    }

    @Test
    public void snippetMallAdTellsThePageItShowedThenClosed() {
        openTasks();
        mBridge.showAd();
        idle();
        // Both callbacks must be loaded, and the "shown" value 1 must come before the "closed"
        // value 2.
        int shown = loads(mPage).indexOf("javascript:adCallbackfn(1)");
        assertTrue(shown >= 0);
        assertTrue(loads(mPage).indexOf("javascript:adCallbackfn(2)") > shown);
    }

    @Test
    public void locationPermissionAnswerReachesEveryPartOfTheSplitPage() {
        // Granted up front, so no prompt appears; the answer is asked for from the header WebView
        // yet must reach the main, header and footer WebViews alike.
        shadowOf(mPages.api.app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        H5Fragment h5 = mPages.openH5("h5/IntegralMall/index");
        bridge(web(h5, R.id.webViewHeader)).locationPermission();
        idle();
        for (int id : new int[]{R.id.webview_webview, R.id.webViewHeader, R.id.webViewFooter}) {
            assertEquals("javascript:hasLocationPermission('1')", last(web(h5, id)));
        }
    }

    @Test
    public void locationAskedAgainAfterADenialIsAnsweredElseTheSettingsAreOffered() {
        // While a rationale is due, the bridge requests the permission, and a grant is answered
        // with '1'.
        shadowOf(mPages.api.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        openTasks();
        mBridge.locationPermission();
        idle();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, host().getLastRequestedPermission().requestedPermissions[0]);
        answerPermissions(mH5.getActivity(), PackageManager.PERMISSION_GRANTED);
        assertEquals("javascript:hasLocationPermission('1')", last(mPage));

        // Once denied with no rationale due, a dialog is shown instead of a request; dismissing it
        // answers '0'.
        shadowOf(mPages.api.app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(mPages.api.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        mBridge.locationPermission();
        idle();
        dialog().dismiss();
        idle();
        assertEquals("javascript:hasLocationPermission('0')", last(mPage));
    }

    @Test
    public void scannedInviteCodeIsHandedToThePage() {
        // Camera is granted so the scanner starts at once; it is built from the very intent the
        // fragment started, so the request code matches when the result is handed back.
        shadowOf(mPages.api.app).grantPermissions(Manifest.permission.CAMERA);
        openTasks();
        mBridge.gotoScannerActivity();
        idle();
        Intent scan = host().getNextStartedActivityForResult().intent;
        ScanCodeActivity scanner = Robolectric.buildActivity(ScanCodeActivity.class, scan).setup().get();
        ((EditText) scanner.findViewById(R.id.entry_text)).setText("AB-12");
        scanner.findViewById(R.id.entry_button).performClick();
        host().receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        assertEquals("javascript:bindScan('AB-12')", last(mPage));
    }

    @Test
    public void qrPictureOfThePageIsSavedToPicturesOrTheFailureTold() {
        shadowOf(mPages.api.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        openTasks();
        // The page URL is sent to the fake server's Share/qr_code route, and the picture it names
        // is saved as qr.png under the public Pictures folder.
        mBridge.downLoadImage(mPages.api.base + "h5/TaskCenter/index");
        ApiTestSupport.await(() -> mPages.api.app.getString(R.string.image_saved).equals(toast()));
        assertTrue(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "qr.png").isFile());
        // Whatever dialog was shown during the save has been closed by the time the toast appears.
        assertFalse(dialog().isShowing());

        // Rerouting qr_code to a picture URL that serves nothing makes the save end in the
        // image_save_failed toast.
        mPages.server.route("Share/qr_code", req -> Map.of("url", mPages.api.base + "qr/missing"));
        mBridge.downLoadImage(mPages.api.base + "h5/TaskCenter/index");
        ApiTestSupport.await(() -> mPages.api.app.getString(R.string.image_save_failed).equals(toast()));
    }

    @Test
    public void contactsGoToThePageInPagesAndInvitesGoBySms() {
        // Registered under the contacts authority so the bridge's contact queries reach the five
        // fixed rows.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(mPages.api.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        openTasks();
        // Arguments are a page number and a page size; page p with size s starts at row (p-1)*s.
        // Page 1 of 2 gives rows 0-1 (Ann, Ben), page 3 gives row 4 (Eve only), and page 4 starts
        // at row 6, past the end, so the page gets true instead of a list.
        mBridge.getContactsAuth(1, 2);
        idle();
        assertEquals("javascript:getContactsAuth([{\"name\":\"Ann\",\"phone\":\"+63 900 0001\"},"
                + "{\"name\":\"Ben\",\"phone\":\"+63 900 0002\"}])", last(mPage));
        mBridge.getContacts(3, 2);
        idle();
        assertEquals("javascript:getContacts([{\"name\":\"Eve\",\"phone\":\"+63 900 0005\"}])", last(mPage));
        mBridge.getContactsAuth(4, 2);
        idle();
        assertEquals("javascript:getContactsAuth(true)", last(mPage));

        // Numbers from the JSON array are joined with ';' into one smsto: URI, and an invite-click
        // point with a count of 2 is logged; an empty array gives a bare smsto:.
        mBridge.sendMessage("Join me", "[\"+63 900 0001\", \"+63 900 0002\"]");
        idle();
        Intent sms = host().getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:+63 900 0001;+63 900 0002", sms.getDataString());
        assertEquals("Join me", sms.getStringExtra("sms_body"));
        mPages.awaitPoint("\"Activity_invite_link_share_click\"", "\"count\":2");
        mBridge.sendMessage("Join me", "[]");
        idle();
        assertEquals("smsto:", host().getNextStartedActivity().getDataString());
    }

    @Test
    public void aPageOfAnotherSiteGetsNoContactsSmsOrSignature() {
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        shadowOf(mPages.api.app).grantPermissions(Manifest.permission.READ_CONTACTS);
        openTasks();
        // After the WebView moves to a site outside the fake server, none of the four bridge calls
        // below may load anything or start an SMS.
        shadowOf(mPage).getWebViewClient().shouldOverrideUrlLoading(mPage, "http://other.example/promo");
        mBridge.getContactsAuth(1, 2);
        mBridge.getContacts(1, 2);
        mBridge.sendAppSign("{\"task\":\"read\"}", "signed");
        mBridge.sendMessage("Join me", "[\"+63 900 0001\"]");
        idle();
        assertEquals("http://other.example/promo", last(mPage));
        // Drains every started activity, so an SMS intent anywhere in the queue fails the test.
        for (Intent i; (i = host().getNextStartedActivity()) != null; ) {
            assertNotEquals(Intent.ACTION_SENDTO, i.getAction());
        }
    }

    @Test
    public void pageParamsComeBackSignedWithTheServerTime() throws Exception {
        openTasks();
        // The params JSON and the callback name go in; the callback gets the params plus timestamp
        // and _sign.
        mBridge.sendAppSign("{\"task\":\"read\"}", "signed");
        idle();
        String call = last(mPage);
        assertTrue(call.startsWith("javascript:signed("));
        JSONObject signed = new JSONObject(call.substring("javascript:signed(".length(), call.length() - 1));
        String timestamp = signed.getString("timestamp");
        // The timestamp follows the server time saved under "timestamp", give or take under 60.
        assertTrue(Math.abs(Long.parseLong(timestamp) - Long.parseLong(ConfigUtil.getString("timestamp"))) < 60);
        // _sign is the MD5 of the param values ("read"), then the timestamp, then the sign key,
        // concatenated in that order.
        assertEquals(MD5Util.MD5("read" + timestamp + UrlManager.getSignKey()), signed.getString("_sign"));

        // With the saved time cleared and no params, the reply holds only _sign, the MD5 of the
        // sign key alone.
        ConfigUtil.saveString("timestamp", "");
        mBridge.sendAppSign("{}", "signed");
        idle();
        assertEquals("javascript:signed({\"_sign\":\"" + MD5Util.MD5(UrlManager.getSignKey()) + "\"})", last(mPage));
    }

    @Test
    public void pageQuitsTheAppOrClosesItsScreen() {
        openTasks();
        // forceQuit starts MainActivity with TAG_EXIT true but leaves this screen running; only
        // finishActivity finishes it.
        mBridge.forceQuit();
        idle();
        Intent quit = host().getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), quit.getComponent().getClassName());
        assertTrue(quit.getBooleanExtra(MainActivity.TAG_EXIT, false));
        assertFalse(mH5.getActivity().isFinishing());
        mBridge.finishActivity();
        idle();
        assertTrue(mH5.getActivity().isFinishing());
    }

    @Test
    public void tipDialogButtonCallsThePageBack() {
        openTasks();
        mBridge.showH5TipDialog("Tip", "Finish the tasks to earn coins", "OK", "tipClosed");
        idle();
        Dialog tip = dialog();
        assertEquals("Finish the tasks to earn coins", text(tip, R.id.text_content));
        tip.findViewById(R.id.btnConfirm).performClick();
        assertEquals("javascript:tipClosed()", last(mPage));
        assertFalse(tip.isShowing());
    }

    /** Five phone contacts, in name order. */
    public static class Contacts extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String[] names = {"Ann", "Ben", "Cid", "Dee", "Eve"};
            for (int i = 0; i < names.length; i++) {
                // Row i gets phone "+63 900 000" followed by i+1, so Ann is 0001 and Eve is 0005.
                cursor.addRow(new Object[]{names[i], "+63 900 000" + (i + 1)});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
