/*
 * Runs the whole app once under Robolectric and prints what its first real screen shows. A local
 * news API server is started and its address set in the property named by UrlManager.PROPERTY. The
 * launcher activity from the manifest is then built, and runSystem is repeated until a bottom menu
 * is stored. The screen the launcher opened is built next and given two seconds of the same
 * pumping. Finally its visible texts are printed as an indented tree, and its rendering can also
 * be saved as a PNG.
 */
package ph.com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import newsapi.NewsApiServer;
import ph.com.beldelix.ConfigUtil;
import ph.com.manager.UrlManager;

import org.json.JSONArray;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start command, not in the normal run (matches no surefire include):
 * mvn -q test -Dtest=LaunchApp [-Drobolectric.graphicsMode=NATIVE -Dshot=target/start.png]
 * Starts the news API stand-in on a free port, launches the launcher, does the system's part (runs
 * the jobs and services it starts) until the config and the menu are stored, follows it to the
 * screen it opens and prints that screen's texts.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    /**
     * One server is shared by the class: it is started before the test and stopped after it.
     */
    private static NewsApiServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = new NewsApiServer();
        // start(0) leaves the port to the system, and the address it returns is set before any
        // activity is built.
        System.setProperty(UrlManager.PROPERTY, sServer.start(0));
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when no activity in the manifest declares itself the launcher, which fails the run
        // at once.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new AssertionError("no launcher activity in the manifest");
        // asSubclass throws a ClassCastException if the named class is not an Activity.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + app.getClass().getName() + " started; launching " + cls.getName()
                + " against " + System.getProperty(UrlManager.PROPERTY));
        Activity launcher = Robolectric.buildActivity(cls, launch).setup().get();
        // A 15-second wall-clock budget. Each runSystem pass sleeps 20 ms, so this allows roughly
        // 750 passes before the run fails.
        long end = System.currentTimeMillis() + 15000;
        while (TextUtils.isEmpty(ConfigUtil.getString("main_bottom_tab_list"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("no config and menu arrived");
            runSystem(app);
        }
        // The stored menu is a JSON array of objects that each need a "key" string, or getString
        // throws. For example, three entries print as "a, b, c".
        JSONArray tabs = new JSONArray(ConfigUtil.getString("main_bottom_tab_list"));
        StringBuilder keys = new StringBuilder();
        for (int i = 0; i < tabs.length(); i++) {
            keys.append(i > 0 ? ", " : "").append(tabs.getJSONObject(i).getString("key"));
        }
        System.out.println("== config and menu stored; menu keys: " + keys);
        // Only the first activity the launcher started is followed.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        if (next == null) throw new AssertionError(cls.getSimpleName() + " opened no screen");
        Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== " + cls.getSimpleName() + " opened " + nextCls.getName());
        // The controller is closed when the block ends.
        try (ActivityController<? extends Activity> c = Robolectric.buildActivity(nextCls, next).setup()) {
            // There is no condition here: the new screen gets a fixed 2 s, about 100 passes, so
            // its own requests can land before its texts are read.
            end = System.currentTimeMillis() + 2000;
            while (System.currentTimeMillis() < end) {
                runSystem(app);
            }
            View root = c.get().getWindow().getDecorView();
            dump(root, 0);
            String shot = System.getProperty("shot");
            // The screenshot is taken only when -Dshot names a path. The image has the size the
            // decor view was laid out with.
            if (shot != null && !shot.isEmpty()) {
                Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bmp));
                File f = new File(shot).getAbsoluteFile();
                // Creates missing folders, so a path such as target/start.png also works on a
                // fresh checkout.
                f.getParentFile().mkdirs();
                try (OutputStream os = new FileOutputStream(f)) {
                    // PNG is lossless, so the quality argument of 100 has no effect.
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                }
                System.out.println("== screenshot: " + f);
            }
        }
    }

    /** The system's part: runs what is due on the main looper, the started services and the scheduled jobs. */
    private static void runSystem(Application app) throws Exception {
        // Runs everything already due on the main looper without moving its clock forward.
        shadowOf(Looper.getMainLooper()).idle();
        // Each getNextStartedService call takes one intent off the queue of started services.
        // Every intent gets a freshly created service and one onStartCommand call with flags 0 and
        // start id 1.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                    .create().startCommand(0, 1);
        }
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        for (JobInfo job : scheduler.getAllPendingJobs()) {
            // The job is cancelled before it runs, so the next pass does not run it again. A job
            // that schedules itself anew appears again as a new pending job.
            scheduler.cancel(job.getId());
            Service service = Robolectric.buildService(Class.forName(job.getService().getClassName()).asSubclass(Service.class))
                    .create().get();
            ((JobService) service).onStartJob(null);
        }
        // Gives other threads time to deliver their results between passes, and paces the
        // wall-clock loops above.
        Thread.sleep(20);
    }

    private static void dump(View v, int depth) {
        // An invisible view is skipped together with its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        // getGlobalVisibleRect returns false for a view that lies entirely outside the visible
        // area, so such a text is not printed.
        if (v instanceof TextView && v.getGlobalVisibleRect(new Rect())) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) {
                System.out.println("  ".repeat(depth) + v.getClass().getSimpleName() + idName(v) + ": " + t);
            }
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1);
        }
    }

    private static String idName(View v) {
        int id = v.getId();
        // Resource ids carry their package in the top byte, so 0x7f0a0012 >>> 24 is 0x7f and gets
        // looked up. Ids from View.generateViewId stay below 0x01000000, so they give 0 and print
        // no name.
        if (id == View.NO_ID || (id >>> 24) == 0) return ""; // none, or generated
        try {
            return "#" + v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }
}
