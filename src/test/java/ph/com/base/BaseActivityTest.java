/*
 * Tests the base activity's hook order, bus subscription, sign-in gate and permission forwarding
 * through a subclass that records each hook call as a string. setUp resets shared static state
 * before each test: the config preferences, the signed-out user, and the ad config and caches.
 * Each test builds the activity with Robolectric's controller and compares the recorded strings or
 * the intents it started.
 */
package ph.com.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.ApiTestSupport;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.torverix.R;
import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {

    /**
     * Every overridden hook appends one entry to calls, and the tests compare that list's order,
     * so an extra or missing record changes what they assert.
     */
    public static class TestActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that it is already in effect when the base
            // class creates its views.
            setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
        }

        @Override
        public void setLightTitle() {
            calls.add("setLightTitle");
        }

        @Override
        public void onPostContentView() {
            // Records whether the base class's view lookup already finds the layout's text view
            // when this hook runs, which shows the content view has been set by then.
            calls.add("onPostContentView " + (getViewById(R.id.coin_tips_text) != null));
        }

        @Override
        public int getContentLayoutId() {
            return R.layout.dialog_coin_tips;
        }

        @Override
        public void initView() {
            calls.add("initView");
        }

        @Override
        public void onCreate(Bundle savedInstanceState, View contentView) {
            // The view passed in is expected to be the inflated dialog_coin_tips layout, so its
            // text view must be found there.
            calls.add("onCreate " + (contentView.findViewById(R.id.coin_tips_text) != null));
        }

        @Override
        protected boolean isEventBusOn() {
            return true;
        }

        @Override
        @Subscribe
        public void onMainEvent(EventModel event) {
            calls.add("event " + event.getEventId());
        }

        /**
         * EasyPermissions calls this annotated method once every permission of request 7 is
         * granted, and the permissions test expects that call after onPermissionsGranted.
         */
        @AfterPermissionGranted(7)
        void afterCamera() {
            calls.add("after 7");
        }

        @Override
        public void onPermissionsGranted(int requestCode, List<String> perms) {
            calls.add("granted " + requestCode);
        }

        @Override
        public void onPermissionsDenied(int requestCode, List<String> perms) {
            calls.add("denied " + requestCode);
        }
    }

    @Before
    public void setUp() throws Exception {
        // ConfigUtil reads through this static preferences field, so it must point at the test
        // application's preferences before the user manager or the ad code reads any
        // configuration.
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        UserManager.init(RuntimeEnvironment.getApplication());
        // Each test starts signed out, which needLogin relies on for its first check.
        UserManager.setUser(null);
        // No ad config or cached ad: no splash or awake ad over the screen.
        AdsNewUtils.getInstance().resetAdsInfo();
        ApiTestSupport.emptyAdCaches();
    }

    @Test
    public void createRunsTheHooksInOrderAndBusEventsArriveOnlyWhileAlive() {
        // setup() takes the activity through create, start, resume and visible, so every creation
        // hook has run before the bus event is posted.
        ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class).setup();
        TestActivity activity = controller.get();
        BusProvider.getInstance().post(new EventModel(3, null));
        controller.pause().stop().destroy();
        // This event is posted after destroy, and "event 4" missing from the expected list shows
        // that the activity has left the bus by then.
        BusProvider.getInstance().post(new EventModel(4, null));

        // Expected order: setLightTitle first, then onPostContentView with the view already
        // present, then initView, then the two-argument onCreate.
        List<String> expected = new ArrayList<>();
        expected.add("setLightTitle");
        expected.add("onPostContentView true");
        expected.add("initView");
        expected.add("onCreate true");
        expected.add("event 3");
        assertEquals(expected, activity.calls);
    }

    @Test
    public void needLoginOpensSignInOnlyWhenSignedOut() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();

        // Signed out, needLogin returns true and starts the sign-in activity with 66 in the
        // afterLoginEvent extra.
        assertTrue(activity.needLogin("Sign in first", 66));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("ph.com.ui.MobileSignInActivity", started.getComponent().getClassName());
        assertEquals(66, started.getIntExtra("afterLoginEvent", -1));

        // A user parsed with an id and a token is expected to count as signed in.
        UserManager.setUser(new Gson().fromJson("{\"userNews\":{\"userId\":\"1\",\"token\":\"t\"}}", NewsUser.class));
        assertFalse(activity.needLogin("Sign in first", 66));
        // getNextStartedActivity already consumed the sign-in intent above, so null here means the
        // second call started nothing new.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void permissionResultsReachEasyPermissionsCallbacks() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        String[] camera = {Manifest.permission.CAMERA};

        // Request 7 is answered as denied and then as granted, and each answer goes through the
        // base activity to the EasyPermissions callbacks.
        activity.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_DENIED});
        activity.onRequestPermissionsResult(7, camera, new int[]{PackageManager.PERMISSION_GRANTED});

        // The entries are counted from the end because the creation hooks were recorded before
        // them: denied, then granted, then the annotated method.
        assertEquals("denied 7", activity.calls.get(activity.calls.size() - 3));
        assertEquals("granted 7", activity.calls.get(activity.calls.size() - 2));
        assertEquals("after 7", activity.calls.get(activity.calls.size() - 1));
    }
}
