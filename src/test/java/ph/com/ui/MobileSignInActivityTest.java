/*
 * Drives MobileSignInActivity under Robolectric against the local API server held by
 * ApiTestSupport, covering phone-code, Facebook, Google+ and Twitter sign-in, cancelling, and the
 * terms links. Each test opens a fresh activity, types into its fields, clicks, and then idles the
 * main looper so posted work runs; replies from the server arrive later and are polled with await.
 * Bus events posted during a test are gathered into events by the registered listener. tearDown
 * clears the login test accounts and stops the server, so no account or event carries into the
 * next test.
 */
package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.ixtero.ApiTestSupport.await;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.twitter.Twitter;

import com.facebook.login.LoginManager;
import com.squareup.otto.Subscribe;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.ApiTestSupport;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.torverix.R;

/** The sign-in screen's jobs against the news API stand-in and the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MobileSignInActivityTest {
    /**
     * Ten digits starting with 9, so it passes every number check tested below; the expected name
     * "User 4567" reuses its last four digits.
     */
    private static final String MOBILE = "9171234567";
    private ApiTestSupport api;
    /**
     * Each entry is the event id and object joined by a space, as the listener formats it, so
     * assertions compare against strings such as "14 LOGININ".
     */
    private final List<String> events = new ArrayList<>();
    private final Object listener = new Object() {
        @Subscribe
        public void onEvent(EventModel event) {
            events.add(event.getEventId() + " " + event.getEventObj());
        }
    };

    @Before
    public void setUp() throws Exception {
        api = new ApiTestSupport();
        // Registered before any activity opens, so events posted during activity setup are not
        // missed.
        BusProvider.getInstance().register(listener);
    }

    @After
    public void tearDown() {
        BusProvider.getInstance().unregister(listener);
        // Resetting every test account to null means a test that sets none gets the cancelled
        // path, which the cancel test relies on.
        LoginManager.setTestAccount(null, null, null);
        ShareSDK.setTestAccount(GooglePlus.NAME, null, null, null);
        ShareSDK.setTestAccount(Twitter.NAME, null, null, null);
        api.server.stop();
    }

    private static MobileSignInActivity open(Intent intent) {
        // setup() drives the activity through create, start and resume, so its views are laid out
        // and clickable.
        return Robolectric.buildActivity(MobileSignInActivity.class, intent).setup().get();
    }

    private static MobileSignInActivity open() {
        return open(new Intent());
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Running what the click posted to the main looper makes toasts and enabled states visible
        // to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null when no toast has been shown. Otherwise it reads R.id.toast_text from the
     * toast's custom view, and falls back to the toast's plain text when there is no view or no
     * such TextView.
     */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView text = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return text != null ? text.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Asks for a code for MOBILE and waits until the countdown shows its first second. */
    private String requestCode(MobileSignInActivity a) {
        type(a, R.id.cellphone_number_et, MOBILE);
        click(a, R.id.get_code);
        TextView getCode = a.findViewById(R.id.get_code);
        // Each poll advances the looper clock by one second, so the countdown can tick. The loop
        // ends once the label reads "Resend in 59s", which requires the server reply to have
        // arrived and the first tick to have shown. The code read next is the one the server
        // recorded for MOBILE.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return getCode.getText().toString().equals("Resend in 59s");
        });
        return api.server.lastSmsCode(MOBILE);
    }

    private void signInByPhone(MobileSignInActivity a) {
        // The code typed is the one the server has just issued, so the sign-in is expected to
        // succeed.
        type(a, R.id.ver_code, requestCode(a));
        assertTrue(a.findViewById(R.id.sign_in).isEnabled());
        click(a, R.id.sign_in);
        // isFinishing becomes true only once the activity finishes after the login reply.
        await(a::isFinishing);
    }

    private static NewsUser.UserNews user() {
        return UserManager.getUser().getUserNews();
    }

    @Test
    public void codeRequestSendsTheSmsAndCountsDown() {
        MobileSignInActivity a = open();
        TextView getCode = a.findViewById(R.id.get_code);
        assertTrue(requestCode(a).matches("\\d{4}"));
        assertFalse(getCode.isEnabled());
        // Sixty-one seconds is more than the 59 left on the countdown, so the label must be reset
        // and the button enabled again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Get code", getCode.getText().toString());
        assertTrue(getCode.isEnabled());
        // A second request after the countdown proves that a new code can be asked for.
        requestCode(a);
    }

    @Test
    public void numberChecksStopTheCodeRequestAndAFailedSendReenablesIt() {
        MobileSignInActivity a = open();
        // Each case pairs an input with its expected toast: an empty number, a first digit other
        // than 9, and only eight digits. None may reach the server, so lastSmsCode stays null.
        String[][] cases = {{"", "Enter your mobile number"}, {"8171234567", "The mobile number starts with 9"},
                {"91712345", "Enter the 10 digits of your mobile number"}};
        for (String[] c : cases) {
            type(a, R.id.cellphone_number_et, c[0]);
            click(a, R.id.get_code);
            assertEquals(c[1], toast());
            assertNull(api.server.lastSmsCode(c[0]));
        }
        // With the server stopped the send fails on connection. The button must re-enable, and the
        // toast must carry the exception's name.
        api.server.stop();
        type(a, R.id.cellphone_number_et, MOBILE);
        click(a, R.id.get_code);
        TextView getCode = a.findViewById(R.id.get_code);
        await(getCode::isEnabled);
        assertEquals("Get code", getCode.getText().toString());
        assertTrue(toast().contains("ConnectException"));
    }

    @Test
    public void phoneLoginSignsInKeepsTheUserAndPostsTheEvents() {
        // The extra 62 comes back as the event "62 success" after login.
        MobileSignInActivity a = open(new Intent().putExtra(MobileSignInActivity.ARG_AFTER_LOGIN_EVENT, 62));
        signInByPhone(a);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Signed in", toast());
        // The whole list is compared, so the order of the four posted events is part of the
        // contract.
        assertEquals(List.of("14 LOGININ", "19 refresh", "62 success", "30 +50 coins for your first sign-in"),
                events);
        assertEquals("User 4567", user().getUserName());
        // The server keys phone users as "mobile:" followed by the number.
        String token = api.server.usersByLogin.get("mobile:" + MOBILE).token;
        assertEquals(token, user().getToken());
        // Re-initialising UserManager from the app reloads the stored user, which shows the token
        // was saved.
        UserManager.init(api.app);
        assertEquals("kept for the next start", token, user().getToken());
    }

    @Test
    public void loginRulesAndAWrongCodeKeepTheUserOut() {
        MobileSignInActivity a = open();
        // A four-digit code with no number still leaves sign-in disabled. Once a number is typed,
        // the click gives "Get a code first" because no code has been requested yet.
        type(a, R.id.ver_code, "1234");
        assertFalse(a.findViewById(R.id.sign_in).isEnabled());
        type(a, R.id.cellphone_number_et, MOBILE);
        click(a, R.id.sign_in);
        assertEquals("Get a code first", toast());
        String code = requestCode(a);
        type(a, R.id.ver_code, "123");
        click(a, R.id.sign_in);
        assertEquals("The code has 4 digits", toast());
        // Picks a four-digit code that differs from the one issued: "1111" when the issued code is
        // "0000", otherwise "0000".
        type(a, R.id.ver_code, code.equals("0000") ? "1111" : "0000");
        click(a, R.id.sign_in);
        // The rejection comes from the server, so the toast is awaited rather than read at once.
        await(() -> "Wrong verification code".equals(toast()));
        assertFalse(a.isFinishing());
        assertNull(UserManager.getUser());
        assertTrue(events.isEmpty());
    }

    @Test
    public void facebookLoginSignsInTheHandedAccount() {
        LoginManager.setTestAccount("fb-1", "Ann", "http://img/ann.png");
        MobileSignInActivity a = open();
        click(a, R.id.signin_facebook);
        await(a::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals("Ann", user().getUserName());
        assertEquals("http://img/ann.png", user().getAvatar());
        // Facebook users are keyed "sns10:" plus the account id; below, Google+ uses "sns14:" and
        // Twitter "sns11:".
        assertEquals(api.server.usersByLogin.get("sns10:fb-1").token, user().getToken());
        assertTrue(events.contains("14 LOGININ"));
    }

    @Test
    public void googlePlusAndTwitterLoginThroughShareSdk() {
        ShareSDK.setTestAccount(GooglePlus.NAME, "g-1", "Gina", "http://img/g.png");
        ShareSDK.setTestAccount(Twitter.NAME, "t-1", "Tom", "http://img/t.png");
        Object[][] cases = {{R.id.signin_googleplus, "sns14:g-1", "Gina"}, {R.id.signin_twitter, "sns11:t-1", "Tom"}};
        for (Object[] c : cases) {
            // Each case opens a new activity, because a successful sign-in finishes the previous
            // one.
            MobileSignInActivity a = open();
            click(a, (Integer) c[0]);
            await(a::isFinishing);
            assertEquals(c[2], user().getUserName());
            assertEquals(api.server.usersByLogin.get((String) c[1]).token, user().getToken());
        }
    }

    @Test
    public void cancelClosesAndCancelledSignInsStayOnTheScreen() {
        MobileSignInActivity a = open();
        // No Facebook test account is set here, so this click shows no toast; the Google+ click
        // with no account shows "Sign-in cancelled" and keeps the screen open.
        click(a, R.id.signin_facebook);
        assertNull(toast());
        click(a, R.id.signin_googleplus);
        assertEquals("Sign-in cancelled", toast());
        assertFalse(a.isFinishing());
        click(a, R.id.login_cancle_btn);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        assertNull(UserManager.getUser());
        assertTrue(events.isEmpty());
    }

    @Test
    public void termsAndPolicyLinksOpenTheirPages() {
        MobileSignInActivity a = open();
        TextView terms = a.findViewById(R.id.signinTermAndPolicyTv);
        Spanned text = (Spanned) terms.getText();
        // The spans come in text order, so the first must cover "Terms of Use" and the second
        // "Privacy Policy".
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        Object[][] pages = {{"Terms of Use", TermsOfServiceActivity.class, "Terms.html"},
                {"Privacy Policy", PolicyActivity.class, "Policy.html"}};
        for (int i = 0; i < 2; i++) {
            assertEquals(pages[i][0], text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString());
            spans[i].onClick(terms);
            Intent started = shadowOf(a).getNextStartedActivity();
            assertEquals(((Class<?>) pages[i][1]).getName(), started.getComponent().getClassName());
            String url = started.getStringExtra(WebViewActivity.URL);
            assertTrue(url.endsWith("/about/" + pages[i][2]));
            Class<? extends Activity> cls = ((Class<?>) pages[i][1]).asSubclass(Activity.class);
            // Opening the page activity with the same intent must load the URL from the extra into
            // its WebView.
            Activity page = Robolectric.buildActivity(cls, started).setup().get();
            assertEquals(url, shadowOf((WebView) page.findViewById(R.id.webview_webview)).getLastLoadedUrl());
        }
    }
}
