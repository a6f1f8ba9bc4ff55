/*
 * Feeds Firebase messages and tokens to MyFirebaseMessagingService under Robolectric, with an
 * AppStart harness whose api field holds the app and a local server. The tests then inspect the
 * notifications posted, the intents their taps send, and the screens those intents open. receive
 * builds the data map, delivers the message, and waits through mStart.system until its condition
 * holds; shown reads what the shadow NotificationManager holds. open checks which activity a tap
 * targets, creates it with the tap intent, and returns the intent AppStart.started found for the
 * expected screen. Other tests cover impression tracking, token upload, and messages that must
 * show nothing.
 */
package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static ph.com.ui.AppStart.started;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.messaging.RemoteMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.DeviceUtil;
import ph.com.sellelin.fcm.MyFirebaseMessagingService;
import ph.com.torverix.R;

/** A push from the messaging service through its job to the notification and the screen its tap opens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    /**
     * A fresh harness is built for each test and stopped after it. mBase is the server's base URL,
     * used to build the page and picture URLs.
     */
    private AppStart mStart;
    private String mBase;

    @Before
    public void setUp() throws Exception {
        mStart = new AppStart();
        mBase = mStart.api.base;
    }

    @After
    public void tearDown() throws Exception {
        mStart.stop();
    }

    /** Hands a message to the messaging service and runs the job it starts; the notifications shown. */
    private List<Notification> receive(RemoteMessage.Notification notification, String... data) {
        // The data arrives as alternating key and value arguments, so its length must be even, or
        // data[i + 1] runs past the end.
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < data.length; i += 2) {
            map.put(data[i], data[i + 1]);
        }
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage("sender", map, notification));
        // A message with a picture counts as handled only once a notification is shown; without
        // the "picture" key the condition holds at once.
        mStart.system(() -> !map.containsKey("picture") || !shown().isEmpty());
        return shown();
    }

    private List<Notification> shown() {
        return shadowOf(mStart.api.app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    /** The intent a tap on n sends. */
    private static Intent tap(Notification n) {
        // contentIntent is a PendingIntent; its shadow gives back the Intent it wraps.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    /** Taps n, which names the screen via; via runs, and the intent it starts for the screen opens. */
    private static Intent open(Notification n, Class<? extends Activity> via, Class<?> opens) {
        assertEquals(via.getName(), tap(n).getComponent().getClassName());
        // create() alone is enough for the routing activity to start the next screen.
        Robolectric.buildActivity(via, tap(n)).create();
        return started(opens.getName());
    }

    @Test
    public void dataMessageOpensItsStory() {
        String nid = mStart.api.server.stories.get(0).nid;
        // The title becomes the notification text. With type "0", the content's nid is routed
        // through TorveRixActivity to BaseArticleContent.
        Notification n = receive(null, "title", "Rain all weekend", "content", nid, "type", "0").get(0);
        assertEquals("Rain all weekend", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.mipmap.ic_status_small, n.getSmallIcon().getResId());
        Intent story = open(n, TorveRixActivity.class, BaseArticleContent.class);
        assertEquals(nid, story.getStringExtra(BaseArticleContent.NID));
        assertTrue(story.getBooleanExtra("IsFromPush", false));
    }

    /** A push naming a we-media post opens it in the post screen, as from a push. */
    @Test
    public void dataMessageOpensAWeMediaPost() {
        // Takes the first story whose feedId is "wb1", so the article screen forwards it to the
        // post screen.
        String nid = mStart.api.server.stories.stream().filter(s -> "wb1".equals(s.feedId)).findFirst().get().nid;
        Intent story = open(receive(null, "title", "Terraces", "content", nid, "type", "0").get(0),
                TorveRixActivity.class, BaseArticleContent.class);
        Robolectric.buildActivity(BaseArticleContent.class, story).setup();
        Intent[] started = new Intent[1];
        // The post screen starts later, so started is polled inside system; the one-element array
        // lets the lambda hand the intent out.
        mStart.system(() -> (started[0] = started(WeMediaDetailActivity.class.getName())) != null);
        Intent post = started[0];
        assertEquals("wb1", post.getStringExtra(WeMediaDetailActivity.WEI_BO_ID));
        assertTrue(post.getBooleanExtra("IsFromPush", false));
    }

    @Test
    public void notificationMessageWithUrlOpensItsPageOverMain() {
        String url = mBase + "h5/TaskCenter/index";
        // Type "1" with a url routes the tap through OpenAppActivity to H5MainWebViewActivity,
        // with MainActivity started as well. The picture must show as EXTRA_PICTURE.
        Notification n = receive(new RemoteMessage.Notification("Double coins today", "Open the tasks"),
                "type", "1", "url", url, "jump_title", "Tasks", "picture", mBase + "push.png").get(0);
        assertNotNull(n.extras.get(Notification.EXTRA_PICTURE));
        Intent page = open(n, OpenAppActivity.class, H5MainWebViewActivity.class);
        assertEquals(url, page.getStringExtra(H5MainWebViewActivity.URL));
        assertEquals("Tasks", page.getStringExtra(H5MainWebViewActivity.TITLE));
        assertNotNull(started(MainActivity.class.getName()));
    }

    @Test
    public void messageWithoutUrlOpensMainWithSmallPicture() {
        // With picture_type "2" the picture must become the large icon. With no url, the tap goes
        // straight to MainActivity flagged isPush.
        Notification n = receive(null, "title", "New features", "type", "1", "picture", mBase + "push.png", "picture_type", "2").get(0);
        assertNotNull(n.getLargeIcon());
        assertEquals(MainActivity.class.getName(), tap(n).getComponent().getClassName());
        assertTrue(tap(n).getBooleanExtra("isPush", false));
    }

    @Test
    public void eachNotificationOpensItsOwnPush() {
        // The two pushes must give two notifications, each tap carrying its own title, which fails
        // if the second replaces the first or reuses its intent.
        receive(null, "title", "Quiz A", "type", "1");
        List<Notification> shown = receive(null, "title", "Quiz B", "type", "1");
        assertEquals(2, shown.size());
        for (Notification n : shown) {
            assertEquals(n.extras.getString(Notification.EXTRA_TEXT), tap(n).getStringExtra("title"));
        }
    }

    @Test
    public void impressionsReachTheirUrlsFilledIn() throws Exception {
        String track = mBase + "Ad/impression?dev=_APP_DEVICEID_&ad=_IDFA_&os=_OS_&ts=_TIMESTAMP_&ip=_IP_";
        // Two tracking URLs are joined by a comma; the second adds &n=2, so the server records two
        // separate hits.
        receive(null, "title", "Sale", "track_impression_url", track + "," + track + "&n=2");
        mStart.system(() -> mStart.api.server.reports.size() == 2);
        Map<String, String> hit = mStart.api.server.reports.get(0);
        // The placeholders must be replaced by the advertising id, the device id, "android", a
        // timestamp in seconds within a minute of now, and an address in place of _IP_.
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(null).getId(), hit.get("ad"));
        assertEquals(DeviceUtil.getDeviceId(), hit.get("dev"));
        assertEquals("android", hit.get("os"));
        assertTrue(Math.abs(Long.parseLong(hit.get("ts")) - System.currentTimeMillis() / 1000) < 60);
        assertFalse(hit.get("ip").contains("_IP_"));
    }

    @Test
    public void newTokenReachesTheServer() {
        // The device record is looked up by the stored device_token; the new push token must
        // appear in its info.
        Map<String, String> device = mStart.api.server.devicesByToken.get(ConfigUtil.getString("device_token")).info;
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("token-42");
        mStart.system(() -> device.containsKey("push_token"));
        assertEquals("token-42", device.get("push_token"));
    }

    @Test
    public void notificationWithoutTitleOrWithSilentShowsNothing() {
        // An empty title, a body containing "silent", and a data message without a title each post
        // nothing.
        assertTrue(receive(new RemoteMessage.Notification("", "Hello"), "type", "0").isEmpty());
        assertTrue(receive(new RemoteMessage.Notification("Sync", "silent refresh"), "type", "0").isEmpty());
        assertTrue(receive(null, "content", "1").isEmpty());
    }

    @Test
    public void pushSwitchedOffShowsNoNotificationMessage() {
        // With the pushNotification preference off, a notification message posts nothing.
        ConfigUtil.saveBoolean("pushNotification", false);
        assertTrue(receive(new RemoteMessage.Notification("Breaking", "Read it now")).isEmpty());
    }

    @Test
    public void noApiYetShowsNothing() {
        // An empty app_api setting blocks both notification and data messages.
        ConfigUtil.saveString("app_api", "");
        assertTrue(receive(new RemoteMessage.Notification("Breaking", "Read it now")).isEmpty());
        assertTrue(receive(null, "title", "Breaking").isEmpty());
    }
}
