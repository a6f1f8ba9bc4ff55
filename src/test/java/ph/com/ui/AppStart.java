package ph.com.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.SendLocationTask;
import ph.com.ixtero.NetworkHandler;
import ph.com.ixtero.ApiTestSupport;
import ph.com.ixtero.task.SnsLoginTask;
import ph.com.ixvito.GlobalConfigJobService;

/** The app as a start leaves it: the stub server's config, menu and device token stored. */
class AppStart {
    final ApiTestSupport api;

    AppStart() throws Exception {
        api = new ApiTestSupport();
        ApiTestSupport.emptyAdCaches();
        JobService[] job = {config()};
        system(() -> {
            if (shadowOf(job[0]).getIsRescheduleNeeded()) {
                job[0] = config(); // JobScheduler runs a failed job again after its backoff
            }
            return !ConfigUtil.getString("main_bottom_tab_list").isEmpty()
                    && !ConfigUtil.getString("device_token").isEmpty();
        });
    }

    /** Runs the config job, as LaunchActivity schedules it. */
    static JobService config() {
        JobService job = Robolectric.buildService(GlobalConfigJobService.class).create().get();
        job.onStartJob(null);
        return job;
    }

    /** Does the system's part (the main looper, started services, scheduled jobs) until done holds. */
    void system(BooleanSupplier done) {
        ApiTestSupport.await(() -> {
            for (Intent i; (i = shadowOf(api.app).getNextStartedService()) != null; ) {
                try {
                    Robolectric.buildService(Class.forName(i.getComponent().getClassName()).asSubclass(Service.class), i)
                            .create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            JobScheduler scheduler = api.app.getSystemService(JobScheduler.class);
            for (JobInfo job : scheduler.getAllPendingJobs()) {
                scheduler.cancel(job.getId());
                try {
                    ((JobService) Robolectric.buildService(Class.forName(job.getService().getClassName())
                            .asSubclass(Service.class)).create().get()).onStartJob(null);
                } catch (ClassNotFoundException e) {
                    throw new AssertionError(e);
                }
            }
            return done.getAsBoolean();
        });
    }

    /** Signs in a social account on the server and in the app. */
    void signIn() {
        SnsLoginTask task = new SnsLoginTask(api.app);
        task.setSnsUid("fb-7");
        task.setUserName("Ann");
        task.setPlatFormType(10);
        ApiTestSupport.listen(task);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The next started activity whose class (or, without a class, action) is name; earlier ones are skipped. */
    static Intent started(String name) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (name.equals(i.getComponent() != null ? i.getComponent().getClassName() : i.getAction())) {
                return i;
            }
        }
        return null;
    }

    /** Interstitials shown today. */
    static int shows() {
        return ConfigUtil.getInt(ConfigUtil.mPref, "app_ad_show_count" + AdsNewUtils.getInstance().getCacheKey(), 0);
    }

    /** Sets one key of the stored ad config (null: removes it), as a config giving it would. */
    static void ads(String key, Object value) throws JSONException {
        JSONObject ads = new JSONObject(ConfigUtil.getString("adsInfoNew"));
        ads.putOpt(key, value);
        if (value == null) {
            ads.remove(key);
        }
        ConfigUtil.saveString("adsInfoNew", ads.toString());
        AdsNewUtils.getInstance().resetAdsInfo();
    }

    /** Ends the run as the process's end would: requests and reports dropped, ad config and caches gone. */
    void stop() throws ReflectiveOperationException {
        NetworkHandler.get().finishAllTask();
        SendLocationTask.getInstance().onDestroy();
        ConfigUtil.saveString("adsInfoNew", "");
        AdsNewUtils.getInstance().resetAdsInfo();
        ApiTestSupport.emptyAdCaches();
        api.server.stop();
    }
}
