package ph.com.quarevex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.job.JobService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.login.LoginManager;
import com.google.gson.Gson;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import newsapi.NewsApiServer;
import ph.com.beldelix.AdLoadH5DialogUtils;
import ph.com.beldelix.AdLoadVideoUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.Utils;
import ph.com.burypoint.BuryPointManager;
import ph.com.helper.GetBottomListHelper;
import ph.com.interfaces.JsInterface;
import ph.com.ixtero.ApiTestSupport;
import ph.com.ixvito.GlobalConfigJobService;
import ph.com.landerix.NewsUser;
import ph.com.manager.UserManager;
import ph.com.quarevex.newscontent.CommentArticlesFragment;
import ph.com.torverix.R;
import ph.com.ui.H5MainWebViewActivity;
import ph.com.ui.MainActivity;
import ph.com.ui.MobileSignInActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The app's pages against the news API stand-in, its config fetched by the app's own job (and the
 * ad caches of earlier tests emptied): the hosts, a signed-in user, and the page's side of the
 * bridge (a page calls its JsInterface; what the app calls back is in the urls its web view loads).
 */
public class Pages {
    public final ApiTestSupport api;
    public final NewsApiServer server;
    private final List<ActivityController<?>> mOpened = new ArrayList<>();

    public Pages() throws Exception {
        api = new ApiTestSupport();
        server = api.server;
        JobService[] job = {configJob()};
        ApiTestSupport.await(() -> {
            if (shadowOf(job[0]).getIsRescheduleNeeded()) {
                job[0] = configJob(); // JobScheduler runs a failed job again after its backoff
            }
            return !TextUtils.isEmpty(ConfigUtil.getString("adsInfoNew"));
        });
        BuryPointManager.init(api.app);
        AdLoadH5DialogUtils.adH5LuckyChestList.clear();
        ApiTestSupport.emptyAdCaches();
        // ButterKnife's click guard is let go by a message of the main looper, which an earlier test may have dropped
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // the story screens' shared rings, video ad cache and double-tap clock, as a new process has them
        CommentArticlesFragment.TIME_PROGRESS = 0;
        LatestFragment.VIDEO_PROGRESS = 0;
        AdLoadVideoUtils.adVideoCacheList.clear();
        ReflectionHelpers.setStaticField(Utils.class, "sLastClickTime", 0L);
    }

    private static JobService configJob() {
        JobService job = Robolectric.buildService(GlobalConfigJobService.class).create().get();
        job.onStartJob(null);
        return job;
    }

    /** Closes what was opened, then the server. */
    public void close() {
        closeScreens();
        server.stop();
    }

    /** Closes the screens opened, as the system would. */
    public void closeScreens() {
        for (ActivityController<?> c : mOpened) {
            c.close();
        }
        mOpened.clear();
    }

    /** Waits until an upload of tracking points to the server holds every part. */
    public void awaitPoint(String... parts) {
        ApiTestSupport.await(() -> {
            synchronized (server) {
                return server.buryPointUploads.stream().anyMatch(u -> List.of(parts).stream().allMatch(u::contains));
            }
        });
    }

    /** Signs name in: the server knows the user by its token and the app holds the user. */
    public NewsApiServer.User signIn(String name) {
        NewsApiServer.User user = new NewsApiServer.User();
        user.id = "u-" + name;
        user.name = name;
        user.token = "ut-" + name;
        server.usersByToken.put(user.token, user);
        UserManager.setUser(new Gson().fromJson("{userNews:{userId:'" + user.id + "',userName:'" + name
                + "',avatar:'" + api.base + "icon/avatar.png',token:'" + user.token + "'}}", NewsUser.class));
        return user;
    }

    /** Opens an activity as the system would and runs it until it rests. */
    public <A extends Activity> A open(Class<A> cls, Intent intent) {
        ActivityController<A> c = Robolectric.buildActivity(cls, intent).setup();
        mOpened.add(c);
        idle();
        return c.get();
    }

    /**
     * Signs name in with the Facebook stand-in on the sign-in screen that intent opens, which covers
     * the last screen opened (paused and stopped, as Android does); returns the server's user.
     */
    public NewsApiServer.User signInOver(Intent intent, String name) {
        mOpened.get(mOpened.size() - 1).pause().stop();
        LoginManager.setTestAccount("fb-" + name, name, api.base + "icon/avatar.png");
        Activity signIn = open(MobileSignInActivity.class, intent);
        signIn.findViewById(R.id.signin_facebook).performClick();
        ApiTestSupport.await(signIn::isFinishing);
        LoginManager.setTestAccount(null, null, null);
        return server.usersByLogin.get("sns10:fb-" + name);
    }

    /** H5MainWebViewActivity on the server's page at path; returns its H5Fragment. */
    public H5Fragment openH5(String path) {
        return openH5(new Intent().putExtra(H5MainWebViewActivity.URL, api.base + path).putExtra(H5MainWebViewActivity.TITLE, "Page"));
    }

    public H5Fragment openH5(Intent intent) {
        return tab(open(H5MainWebViewActivity.class, intent), H5Fragment.class);
    }

    /** MainActivity with the server's bottom menu stored by the app's helper. */
    public MainActivity openMain() {
        GetBottomListHelper.getInstance(api.app);
        ApiTestSupport.await(() -> !TextUtils.isEmpty(ConfigUtil.getString("main_bottom_tab_list")));
        return open(MainActivity.class, null);
    }

    /** Taps the story titled title in the Home feed's first category, as a reader would. */
    public void tapInFeed(String title) {
        HomeFragment home = tab(openMain(), HomeFragment.class);
        ListView[] list = new ListView[1];
        int[] position = {-1};
        ApiTestSupport.await(() -> {
            ViewPager pager = view(home, R.id.view_pager);
            if (pager.getAdapter() == null) {
                return false;
            }
            list[0] = view(((FragmentPagerAdapter) pager.getAdapter()).getItem(0), R.id.list_view);
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                position[0] = title.equals(((Map<?, ?>) list[0].getAdapter().getItem(i)).get("title")) ? i : position[0];
            }
            return position[0] >= 0;
        });
        list[0].performItemClick(null, position[0], 0);
    }

    /** The next activity started of the class; earlier ones are skipped. */
    public Intent started(Class<? extends Activity> cls) {
        for (Intent i; (i = shadowOf(api.app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && cls.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError("not started: " + cls.getSimpleName());
    }

    /** A tap, past the double-tap guard. */
    public static void click(View v) {
        runFor(600);
        v.performClick();
        idle();
    }

    /** Runs the main looper for ms of its clock. */
    public static void runFor(int ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The activity's fragment of the given type. */
    public static <F extends Fragment> F tab(FragmentActivity main, Class<F> type) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The body of the page at url, as the server gives it. */
    public static String fetch(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static <T extends View> T view(Fragment f, int id) {
        return f.getView().findViewById(id);
    }

    public static WebView web(Fragment f, int id) {
        return view(f, id);
    }

    /** What the page's bridge (SnippetX) hands the app. */
    public static JsInterface bridge(WebView w) {
        return (JsInterface) shadowOf(w).getJavascriptInterface("SnippetX");
    }

    /** Every url the web view was asked to load, calls into the page ("javascript:...") included. */
    public static List<String> loads(WebView w) {
        return ((RecordingWebView) Shadow.extract(w)).loads;
    }

    public static String last(WebView w) {
        return shadowOf(w).getLastLoadedUrl();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the latest toast, plain or in the app's own layout. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        TextView custom = toast.getView() == null ? null : toast.getView().findViewById(R.id.toast_text);
        return custom != null ? custom.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The system's answer, the same for each permission, to the activity's last request. */
    public static void answerPermissions(Activity activity, int result) {
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(ask.requestedPermissions);
        }
        int[] results = new int[ask.requestedPermissions.length];
        Arrays.fill(results, result);
        Intent answer = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, ask.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        ReflectionHelpers.callInstanceMethod(Activity.class, activity, "dispatchRequestPermissionsResult",
                ClassParameter.from(int.class, ask.requestCode), ClassParameter.from(Intent.class, answer));
        idle();
    }

    /** A finger pulling the view down from its top. */
    public static void pullDown(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 300, 0));
        idle();
    }

    /** Keeps every url a web view is asked to load; its page, as a real one, is the last that is no "javascript:" call. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        final List<String> loads = new ArrayList<>();
        private String mPage;

        @Implementation
        @Override
        protected void loadUrl(String url) {
            loads.add(url);
            mPage = url.startsWith("javascript:") ? mPage : url;
            super.loadUrl(url);
        }

        @Implementation
        @Override
        protected String getUrl() {
            return mPage;
        }
    }
}
