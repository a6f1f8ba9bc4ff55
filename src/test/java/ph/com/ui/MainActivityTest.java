/*
 * Checks MainActivity's behaviour under Robolectric against the server that AppStart prepares
 * before each test, with a config, menu and device token already stored. Each test builds the
 * screen through start and drives it with clicks, intents, key presses and bus posts. It then
 * checks views, preferences, the bus events recorded by the anonymous listener, and what the
 * server received. mStart.system pumps the looper, services and jobs until a given condition on
 * the app or the server holds. tearDown undoes the shared state: the listener, AppStart's work and
 * server, a live screen and the static hasReadNews.
 */
package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.ui.AppStart.idle;
import static ph.com.ui.AppStart.idleFor;
import static ph.com.ui.AppStart.shows;
import static ph.com.ui.AppStart.started;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.helper.GetBottomListHelper;
import ph.com.landerix.BindPhoneEntity;
import ph.com.manager.NoticeShowHistoryManager;
import ph.com.manager.UserManager;
import ph.com.quarevex.H5Fragment;
import ph.com.quarevex.HomeFragment;
import ph.com.quarevex.MallFragment;
import ph.com.quarevex.MissionsFragment;
import ph.com.quarevex.SnippetXFragment;
import ph.com.torverix.R;

/** The main screen's jobs, against the stub server, with the config and menu a start stores. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Built fresh in setUp for every test.
     */
    private AppStart mStart;
    /**
     * The last screen built by start, or null if the test built none. tearDown destroys it only if
     * it is still alive.
     */
    private ActivityController<? extends MainActivity> mController;
    /**
     * Every EventModel posted on the bus since setUp, in posting order. Some tests clear it so
     * they only see later events.
     */
    private final List<EventModel> mEvents = new ArrayList<>();
    private final Object mListener = new Object() {
        @Subscribe
        public void onEvent(EventModel event) {
            mEvents.add(event);
        }
    };

    @Before
    public void setUp() throws Exception {
        mStart = new AppStart();
        BusProvider.getInstance().register(mListener);
    }

    @After
    public void tearDown() throws Exception {
        // The bus is reached through a shared getInstance, so a listener left registered would
        // keep adding later tests' events to this list.
        BusProvider.getInstance().unregister(mListener);
        mStart.stop();
        // Steps through pause, stop and destroy in lifecycle order. This is skipped when the test
        // already destroyed the screen.
        if (mController != null && !mController.get().isDestroyed()) {
            mController.pause().stop().destroy();
        }
        // The static flag is set by notificationTipOnceADayOpensSettings and would otherwise still
        // be set in later tests.
        MainActivity.hasReadNews = false;
    }

    private MainActivity start(Intent intent) {
        return start(MainActivity.class, intent);
    }

    /**
     * setup() drives the screen up to resumed, and idle() then runs what create and resume posted.
     * The type parameter lets cloneIsSignedOutAndSentToSignIn build ClonedMainActivity.
     */
    private <T extends MainActivity> T start(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        mController = controller;
        idle();
        return controller.get();
    }

    /**
     * Returns the payloads of the recorded events with the given id, in order. For example, after
     * the first tap on tab 1, events(117) is ["task"].
     */
    private List<Object> events(int id) {
        List<Object> objs = new ArrayList<>();
        for (EventModel e : mEvents) {
            if (e.getEventId() == id) {
                objs.add(e.getEventObj());
            }
        }
        return objs;
    }

    /**
     * Tab i is the i-th child of layout_nav, which matches page i of the pager.
     */
    private static View tab(MainActivity a, int i) {
        return ((ViewGroup) a.findViewById(R.id.layout_nav)).getChildAt(i);
    }

    private static String label(MainActivity a, int i) {
        return ((TextView) tab(a, i).findViewById(R.id.text_tab)).getText().toString();
    }

    private static Object icon(MainActivity a, int i) {
        // The icon's background drawable, which is an Animatable while a tab can spin.
        return tab(a, i).findViewById(R.id.img_icon).getBackground();
    }

    private static ViewPager pager(MainActivity a) {
        return a.findViewById(R.id.viewpager_content);
    }

    private static Fragment page(MainActivity a, int i) {
        // getItem is only used here to check which fragment class a page is.
        return ((FragmentPagerAdapter) pager(a).getAdapter()).getItem(i);
    }

    /** What the server knows of this device. */
    private Map<String, String> device() {
        // The server keeps device records keyed by the token that AppStart waited to see stored.
        return mStart.api.server.devicesByToken.get(ConfigUtil.getString("device_token")).info;
    }

    private void awaitPoint(String event) {
        // Matches the quoted name anywhere in the uploads' text. For example, "rate_the_app"
        // matches "\"rate_the_app\"" whether it appears as a key or as a value.
        mStart.system(() -> mStart.api.server.buryPointUploads.toString().contains("\"" + event + "\""));
    }

    /** Create counts the open, reports the launch, preloads ads and uploads the device facts later. */
    @Test
    public void createCountsReportsAndPreloads() {
        start(null);
        // 1 because each test starts with empty preferences, so this create is the first counted
        // open.
        assertEquals(1, ConfigUtil.getInt(ConfigUtil.mPref, "app_open_num", 0));
        assertTrue(AdInterstitialUtils.getInstance().hasCache("tab_switch"));
        assertTrue(AdInterstitialUtils.getInstance().hasCache("mall_enter"));
        // Awaited, not asserted, because the report reaches the server through the pumped system
        // work.
        mStart.system(() -> mStart.api.server.reports.toString().contains("action=luanch"));
        // The device facts are uploaded only after a delay, so the looper clock is moved 10 s
        // before waiting on the server.
        idleFor(10000);
        mStart.system(() -> device().containsKey("app_list") && device().containsKey("cpu"));
    }

    /** The server's menu makes the bar; a repeat tap spins and refreshes until the page says it is done. */
    @Test
    public void serverBarSwitchesAndRefreshesOnRepeatTap() {
        MainActivity a = start(null);
        // The fixed bar is hidden when a server menu is used; fixedBarWhenNoMenu shows the
        // opposite case.
        assertEquals(View.GONE, a.findViewById(R.id.bottom).getVisibility());
        assertEquals(List.of("Refresh", "Tasks", "Follow", "Mall"),
                List.of(label(a, 0), label(a, 1), label(a, 2), label(a, 3)));
        ViewPager pager = pager(a);
        assertTrue(page(a, 0) instanceof HomeFragment);
        assertTrue(page(a, 1) instanceof H5Fragment);
        assertTrue(page(a, 2) instanceof SnippetXFragment);
        assertTrue(page(a, 3) instanceof MallFragment);

        tab(a, 1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // The selected tab's label turns into "Refresh", while the one it replaced gets its own
        // label back, here "Home".
        assertEquals(List.of("Home", "Refresh"), List.of(label(a, 0), label(a, 1)));
        assertEquals(List.of("task"), events(117));
        assertFalse(((Animatable) icon(a, 1)).isRunning());

        // A tap on the tab already selected starts the spinner and posts one 136. A 135 then stops
        // the spinner and replaces the drawable with one that does not animate.
        tab(a, 1).performClick();
        Animatable spinner = (Animatable) icon(a, 1);
        assertTrue(spinner.isRunning());
        assertEquals(1, events(136).size());
        BusProvider.getInstance().post(new EventModel(135, ""));
        assertFalse(spinner.isRunning());
        assertFalse(icon(a, 1) instanceof Animatable);
    }

    /** A shop entry of the menu gets a tab, whose tap keeps the page shown. */
    @Test
    public void shopTabKeepsThePage() {
        mStart.api.server.menu.add(new String[]{"shop", "Shop", ""});
        // Called for the menu fetch it starts, which the next line waits to see stored.
        GetBottomListHelper.getInstance(mStart.api.app);
        mStart.system(() -> ConfigUtil.getString("main_bottom_tab_list").contains("shop"));
        MainActivity a = start(null);
        // Five pages: the four server tabs plus the added shop.
        assertEquals(5, pager(a).getAdapter().getCount());
        assertEquals("Shop", label(a, 4));
        tab(a, 4).performClick();
        // Even after 1 s of delayed work, the pager stays on page 0.
        idleFor(1000);
        assertEquals(0, pager(a).getCurrentItem());
    }

    /** A repeat tap on Home reloads the feed, whose end (106) stops the spinner. */
    @Test
    public void homeRepeatTapReloadsFeedThenStopsSpinner() {
        MainActivity a = start(null);
        // Waits for the first load's 106 before clearing, so the 106 awaited below can only come
        // from the reload.
        mStart.system(() -> !events(106).isEmpty());
        mEvents.clear();
        tab(a, 0).performClick();
        Animatable spinner = (Animatable) icon(a, 0);
        assertTrue(spinner.isRunning());
        assertEquals(1, events(4).size());
        mStart.system(() -> !events(106).isEmpty());
        assertFalse(spinner.isRunning());
    }

    /** Without a stored menu the fixed bar shows the pages the config opens. */
    @Test
    public void fixedBarWhenNoMenu() {
        // An empty stored menu makes the screen fall back to the fixed bar.
        ConfigUtil.saveString("main_bottom_tab_list", "");
        MainActivity a = start(null);
        assertEquals(View.VISIBLE, a.findViewById(R.id.bottom).getVisibility());
        assertEquals(4, pager(a).getAdapter().getCount());
        assertTrue(page(a, 1) instanceof MissionsFragment);

        a.findViewById(R.id.rb_missions).performClick();
        // The page switch is delayed, so the looper clock is advanced before checking it.
        idleFor(1000);
        assertEquals(1, pager(a).getCurrentItem());
        assertTrue(events(132).isEmpty());
        // Only a second tap on the selected missions button posts 132.
        a.findViewById(R.id.rb_missions).performClick();
        assertEquals(1, events(132).size());
        TextView missions = a.findViewById(R.id.rb_missions);
        // Index 1 of getCompoundDrawables is the top drawable (the order is left, top, right,
        // bottom).
        Animatable spinner = (Animatable) missions.getCompoundDrawables()[1];
        assertTrue(spinner.isRunning());
        BusProvider.getInstance().post(new EventModel(134, ""));
        assertFalse(spinner.isRunning());
        // With missions shown, 121 selects page 2.
        BusProvider.getInstance().post(new EventModel(121, null));
        assertEquals(2, pager(a).getCurrentItem());
    }

    /** With the task tab closed, Follow is the second page and a tap goes there. */
    @Test
    public void fixedBarWithoutMissionsFollowsItsPages() {
        ConfigUtil.saveString("main_bottom_tab_list", "");
        // A closed task tab hides the missions button and moves Follow to page 1, so here 121
        // selects page 1 instead of 2.
        ConfigUtil.saveInt("task_is_open", 0);
        MainActivity a = start(null);
        assertEquals(View.GONE, a.findViewById(R.id.rb_missions).getVisibility());
        a.findViewById(R.id.rb_follow).performClick();
        idleFor(1000);
        assertEquals(1, pager(a).getCurrentItem());
        BusProvider.getInstance().post(new EventModel(29, null));
        assertEquals(0, pager(a).getCurrentItem());
        BusProvider.getInstance().post(new EventModel(121, null));
        assertEquals(1, pager(a).getCurrentItem());
    }

    /** Tabs by intent and event. */
    @Test
    public void tabsByIntentAndEvent() {
        MainActivity a = start(null);
        // newIntent reaches onNewIntent on the resumed screen, where "mall" selects page 3.
        mController.newIntent(new Intent().putExtra("tab", "mall"));
        assertEquals(3, pager(a).getCurrentItem());
        BusProvider.getInstance().post(new EventModel(29, null));
        assertEquals(0, pager(a).getCurrentItem());
        BusProvider.getInstance().post(new EventModel(121, null));
        assertEquals(2, pager(a).getCurrentItem());
    }

    /** A cached interstitial shows on a tab switch and on entering the mall; the page follows it. */
    @Test
    public void switchAndMallAdsShowThenThePageChanges() {
        MainActivity a = start(null);
        tab(a, 2).performClick();
        idle();
        // The ad is counted at once, but the page only changes 1 s later.
        assertEquals(1, shows());
        assertEquals(0, pager(a).getCurrentItem());
        idleFor(1000);
        assertEquals(2, pager(a).getCurrentItem());
        assertTrue("reloaded after close", AdInterstitialUtils.getInstance().hasCache("tab_switch"));

        // Zeroes the stored last-show time before the second tap, after which the mall ad is
        // expected to be the second show.
        ConfigUtil.saveLong(ConfigUtil.mPref, "app_ad_show_time", 0);
        tab(a, 3).performClick();
        idle();
        assertEquals(2, shows());
        assertEquals(2, pager(a).getCurrentItem());
        idleFor(1000);
        assertEquals(3, pager(a).getCurrentItem());
        assertTrue(AdInterstitialUtils.getInstance().hasCache("mall_enter"));
    }

    /** The launch interstitial that LaunchActivity loads shows when the main screen opens. */
    @Test
    public void launchAdFromLauncherShowsOnCreate() {
        // Built without an intent. The launcher finishes and starts MainActivity, whose intent is
        // then reused below.
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle();
        assertTrue(launch.get().isFinishing());
        Intent next = started(MainActivity.class.getName());
        assertTrue(AdInterstitialUtils.getInstance().hasCache("launch_app"));
        start(next);
        assertEquals(1, shows());
        // Showing the ad uses up its cache.
        assertFalse(AdInterstitialUtils.getInstance().hasCache("launch_app"));
    }

    /** A launch ad loaded after create (event 124) shows within the waiting time (10 min here). */
    @Test
    public void launchAdLoadedLaterShowsOnEvent124() throws Exception {
        // 600000 ms is 10 minutes. AppStart.ads also makes AdsNewUtils reread the stored ad
        // config.
        AppStart.ads("open_app_waiting_time", 600000);
        start(null);
        // The callbacks do nothing, since the outcome is checked through event 124 and the show
        // count.
        AdInterstitialUtils.getInstance().interstitialOpenApp(mStart.api.app, true, new AdInterstitialUtils.AdLoadCallBack() {
            @Override
            public void adLoadSuccess() {
            }

            @Override
            public void adLoadFail(String msg) {
            }

            @Override
            public void adClose() {
            }
        });
        idle();
        assertEquals(1, events(124).size());
        assertEquals(1, shows());
    }

    /** The push token is stored and sent to the server. */
    @Test
    public void pushTokenIsStoredAndSent() {
        start(null);
        // The token from FirebaseInstanceId must match both the stored pushToken and the
        // push_token the server recorded.
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        assertEquals(token, ConfigUtil.getString("pushToken"));
        mStart.system(() -> token.equals(device().get("push_token")));
    }

    /** A dynamic link opens its page. */
    @Test
    public void dynamicLinkOpensItsPage() {
        // The whole link is expected as the URL extra, and its title query parameter, "Vote", as
        // the TITLE extra.
        String link = mStart.api.base + "h5/Vote/index?title=Vote";
        start(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        Intent page = started(H5MainWebViewActivity.class.getName());
        assertEquals(link, page.getStringExtra(H5MainWebViewActivity.URL));
        assertEquals("Vote", page.getStringExtra(H5MainWebViewActivity.TITLE));
    }

    /** The permissions are asked with the rationale; a permanent denial leads to the app settings. */
    @Test
    public void permissionsRationaleThenSettingsOnPermanentDenial() {
        // With a rationale due for fine location, the permission request first shows the rationale
        // dialog fragment.
        shadowOf(mStart.api.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        MainActivity a = start(null);
        DialogFragment rationale = (DialogFragment) a.getSupportFragmentManager().findFragmentByTag("RationaleDialogFragmentCompat");
        assertNotNull(rationale);
        assertTrue(((TextView) rationale.getDialog().findViewById(android.R.id.message)).getText().toString()
                .contains(a.getString(R.string.text_snippet_media_rights)));

        // No rationale together with two denials, passed under request code 125, counts as
        // permanent denial and leads to the settings dialog activity.
        shadowOf(mStart.api.app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, false);
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        a.onRequestPermissionsResult(125, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertNotNull(started("pub.devrel.easypermissions.AppSettingsDialogHolderActivity"));
    }

    /** A signed-in Home tap asks once whether the user likes the app; a yes leads to the store page. */
    @Test
    public void rateDialogLeadsToStoreThenIsNotAskedAgain() {
        // The rate dialog is asked about for signed-in users only.
        mStart.signIn();
        MainActivity a = start(null);
        tab(a, 0).performClick();
        // The question dialog appears only after server work, so it is awaited.
        mStart.system(() -> ShadowDialog.getLatestDialog() != null);
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertEquals("Do you enjoy the app?", ((TextView) feedback.findViewById(R.id.text_question)).getText().toString());
        feedback.findViewById(R.id.img_smile).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Would you rate us?", ((TextView) rate.findViewById(R.id.text_desc)).getText().toString());
        assertEquals("YES, RATE IT", ((TextView) rate.findViewById(R.id.text_rate)).getText().toString());
        rate.findViewById(R.id.text_rate).performClick();
        assertEquals("market://details?id=ph.com.torverix", started(Intent.ACTION_VIEW).getDataString());
        awaitPoint("rate_the_app");

        // The second Home tap has the stored grade status become 3. The third tap then shows no
        // new dialog, so the latest is still the rate dialog. Across the three taps the server
        // counted two grade queries.
        tab(a, 0).performClick();
        mStart.system(() -> ConfigUtil.getInt(ConfigUtil.mPref, "get_grade_status", 0) == 3);
        tab(a, 0).performClick();
        idle();
        assertEquals(rate, ShadowDialog.getLatestDialog());
        assertEquals(2, mStart.api.server.usersByToken.values().iterator().next().gradeAsked);
    }

    /** Event 110 shows the invitation, which only its own buttons close; a tap opens the page. */
    @Test
    public void invitationDialogOpensItsPage() {
        MainActivity a = start(null);
        // 110 is posted only once the home activity data has loaded.
        mStart.system(() -> a.activityHomeEntity != null);
        BusProvider.getInstance().post(new EventModel(110, null));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Not cancelable, so back presses and outside touches leave it open.
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.findViewById(R.id.invitation_image).performClick();
        assertFalse(dialog.isShowing());
        Intent page = started(H5MainWebViewActivity.class.getName());
        assertEquals(mStart.api.base + "h5/Invite/index", page.getStringExtra(H5MainWebViewActivity.URL));
        assertEquals("Invite friends", page.getStringExtra(H5MainWebViewActivity.TITLE));
    }

    /** After a story was read, with notifications off, the tip shows once a day and opens the settings. */
    @Test
    public void notificationTipOnceADayOpensSettings() {
        // Both conditions of the tip are set before create: a story was read and notifications are
        // off.
        MainActivity.hasReadNews = true;
        shadowOf(mStart.api.app.getSystemService(NotificationManager.class)).setNotificationsEnabled(false);
        MainActivity a = start(null);
        Dialog tip = ShadowDialog.getLatestDialog();
        assertEquals("Turn on notifications to get the top stories",
                ((TextView) tip.findViewById(R.id.notification_tip_title)).getText().toString());
        tip.findViewById(R.id.notification_tip_open).performClick();
        Intent settings = started("android.settings.APPLICATION_DETAILS_SETTINGS");
        assertEquals("package:ph.com.torverix", settings.getDataString());

        // After a pause and resume, the tip is expected to be closed.
        mController.pause().resume();
        assertFalse(tip.isShowing());
    }

    /** A signed-in user on a cloned install is signed out and sent to sign in. */
    @Test
    public void cloneIsSignedOutAndSentToSignIn() {
        mStart.signIn();
        MainActivity a = start(ClonedMainActivity.class, null);
        // The user is null in memory and again after UserManager reloads, so the sign-out is also
        // stored.
        assertNull(UserManager.getUser());
        UserManager.init(mStart.api.app);
        assertNull(UserManager.getUser());
        assertTrue(a.isFinishing());
        assertNotNull(started(MobileSignInActivity.class.getName()));
        awaitPoint("app_clone");
    }

    /** A screen of an install copied into another app's data directory. */
    public static class ClonedMainActivity extends MainActivity {
        @Override
        public File getFilesDir() {
            // A files directory under another package's data folder.
            return new File("/data/user/0/com.cloner.space/files");
        }
    }

    /** Unread counts become the dots' events. */
    @Test
    public void unreadCountsBecomeDotEvents() {
        mStart.signIn();
        start(null);
        // Waits for the last of the expected events, 25, before checking 125 and the stored
        // message time.
        mStart.system(() -> !events(25).isEmpty());
        assertEquals(List.of(true), events(125));
        assertEquals(List.of("show"), events(25));
        assertFalse(ConfigUtil.getString("last_update_msg_time").isEmpty());
    }

    /** A popup notice shows once as a banner. */
    @Test
    public void popupNoticeShowsOnce() {
        MainActivity a = start(null);
        ViewGroup toasts = a.findViewById(R.id.mToastLayout);
        // Banners are children of mToastLayout, and the first one comes from the server's notice
        // n1.
        mStart.system(() -> toasts.getChildCount() > 0);
        assertEquals("Welcome", ((TextView) toasts.getChildAt(0).findViewById(R.id.top_message_title)).getText().toString());
        assertTrue(NoticeShowHistoryManager.hasContainInHistory("n1"));
        // The banner is removed 3 s after it is shown.
        idleFor(3000);
        assertEquals(0, toasts.getChildCount());
        mStart.api.server.notices.add(new String[]{"n2", "2", "Maintenance", "Tonight 1-2 am"});
        BusProvider.getInstance().post(new EventModel(129, null));
        // Event 129 has the notices fetched again. Only n2 is shown, because n1 is already in the
        // show history.
        mStart.system(() -> toasts.getChildCount() > 0);
        assertEquals(1, toasts.getChildCount());
        assertEquals("Maintenance", ((TextView) toasts.getChildAt(0).findViewById(R.id.top_message_title)).getText().toString());
    }

    /** The picked interests are uploaded once. */
    @Test
    public void interestsAreUploaded() {
        mStart.signIn();
        // An interest with id 3, which the server must then hold as "3" among the user's
        // interests.
        ConfigUtil.saveString("allInterest", "[{\"id\":\"3\"}]");
        start(null);
        mStart.system(() -> ConfigUtil.getBoolean(ConfigUtil.mPref, "hasUploadInterest"));
        assertTrue(mStart.api.server.usersByToken.values().iterator().next().interests.contains("\"3\""));
    }

    /** A newer version in a fetched config (event 2) is offered as a notification. */
    @Test
    public void newerVersionIsOffered() {
        start(null);
        NotificationManager nm = mStart.api.app.getSystemService(NotificationManager.class);
        assertEquals(0, shadowOf(nm).size());
        mStart.api.server.latestVersionCode = 99;
        // Reruns the config job, which now sees version 99 from the server.
        AppStart.config();
        mStart.system(() -> !events(2).isEmpty() && shadowOf(nm).size() == 1);
    }

    /** Event 33 asks to bind a phone only while the main screen is in front. */
    @Test
    public void bindPhoneAskedOnlyInFront() {
        MainActivity a = start(null);
        // While paused, the 33 shows no dialog; after resume, the same post shows one.
        mController.pause();
        BusProvider.getInstance().post(new EventModel(33, new BindPhoneEntity()));
        assertNull(ShadowDialog.getLatestDialog());
        mController.resume();
        BusProvider.getInstance().post(new EventModel(33, new BindPhoneEntity()));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The privacy grant goes to Mob once, 3 s after create. */
    @Test
    public void privacyGrantIsReportedAfterThreeSeconds() {
        start(null);
        // Still false at create, and true once the looper clock has moved 3 s.
        assertFalse(ConfigUtil.getBoolean("report_share_sdk"));
        idleFor(3000);
        assertTrue(ConfigUtil.getBoolean("report_share_sdk"));
    }

    /** The timer started in onStart measures the stay on a tab, reported when leaving it. */
    @Test
    public void tabStayTimeIsReported() {
        MainActivity a = start(null);
        idleFor(5000);
        tab(a, 1).performClick();
        // (?s) lets . match line breaks. The pattern accepts any stay_time that begins with 5,
        // such as 5 or 5.0.
        mStart.system(() -> mStart.api.server.buryPointUploads.toString().matches("(?s).*\"page_name\":\"Home\",\"stay_time\":5.*"));
    }

    /** A back press asks for another; the second exits through onNewIntent, which stores, clears, withdraws the update. */
    @Test
    public void secondBackPressExits() {
        MainActivity a = start(null);
        // Set here so the exit can be seen clearing it.
        ConfigUtil.saveString("admin_api", "x");
        NotificationManager nm = mStart.api.app.getSystemService(NotificationManager.class);
        mStart.api.server.latestVersionCode = 99;
        // Makes the update notification appear, so the exit can be seen withdrawing it.
        AppStart.config();
        mStart.system(() -> shadowOf(nm).size() == 1);
        // The first press only shows the toast and starts nothing.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(a.getString(R.string.press_another_exit), ShadowToast.getTextOfLatestToast());
        assertNull(started(MainActivity.class.getName()));
        // The second press starts MainActivity again with TAG_EXIT and FLAG_ACTIVITY_CLEAR_TOP.
        // Delivering that intent below makes the screen call System.exit(0).
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent exit = started(MainActivity.class.getName());
        assertTrue(exit.getBooleanExtra(MainActivity.TAG_EXIT, false));
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, exit.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
        assertEquals(0, exitStatus(() -> mController.newIntent(exit)));
        assertTrue(a.isFinishing());
        assertEquals("", ConfigUtil.getString("admin_api"));
        assertTrue(ConfigUtil.getLong(ConfigUtil.mPref, "lastCloseTime", 0) > 0);
        assertEquals(0, shadowOf(nm).size());
    }

    /** Runs r, which is to end the process: its System.exit status is returned instead (-1: none). */
    private static int exitStatus(Runnable r) {
        int[] status = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            r.run();
        } catch (RuntimeException e) {
            // the exit, stopped
        } finally {
            System.setSecurityManager(before);
        }
        return status[0];
    }

    /** Opening a push is logged. */
    @Test
    public void pushOpenIsLogged() {
        start(null);
        // The push flag and title extras reach onNewIntent, which logs a data_message_opens event
        // under the FirebaseAnalytics tag.
        mController.newIntent(new Intent().putExtra("isPush", true).putExtra("title", "Storm warning"));
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains("data_message_opens"));
    }
}
