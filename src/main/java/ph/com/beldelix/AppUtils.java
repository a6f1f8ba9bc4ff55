package ph.com.beldelix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import java.util.List;

import org.json.JSONArray;

import ph.com.ixtero.task.AppListTask;
import ph.com.jlog.JLog;
import ph.com.landerix.NewsUser;
import ph.com.manager.ThreadManager;
import ph.com.manager.UserManager;
import ph.com.torverix.KmApplication;
import ph.com.torverix.R;

public class AppUtils {

    /** The name of the process with the given pid, or null when it is not one of this app's. */
    public static String getProcessName(Context context, int pid) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    public static void debugLog(String msg) {
        JLog.i(msg);
    }

    /** Whether this is the lite ("list") build of the app, set by the list_app setting. */
    public static boolean isListApp() {
        return KmApplication.getContext().getResources().getBoolean(R.bool.list_app);
    }

    /**
     * Whether context is the activity named className and the app's front one, while the app is in
     * front (its top screen resumed). Finishing activities don't count, so a screen that a closing
     * one (e.g. sign-in) covers is in front already.
     */
    public static boolean isForeground(Context context, String className) {
        List<Activity> activities = ((KmApplication) KmApplication.getContext()).frontOrder;
        Activity top = activities.isEmpty() ? null : activities.get(activities.size() - 1);
        if (!(top instanceof LifecycleOwner)
                || !((LifecycleOwner) top).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            return false;
        }
        for (int i = activities.size() - 1; i >= 0; i--) {
            if (!activities.get(i).isFinishing()) {
                return activities.get(i) == context && context.getClass().getName().equals(className);
            }
        }
        return false;
    }

    /** Whether a service of this app with the given class name is running. */
    @SuppressWarnings("deprecation")
    public static boolean isServiceRunning(String className) {
        ActivityManager am = (ActivityManager) KmApplication.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the store page of appPkg, in the store app marketPkg when given; without a store app
     * the page opens on the web.
     */
    public static void launchAppDetail(Context context, String marketPkg, String appPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + appPkg))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /**
     * Sends the list of installed non-system apps to the news API, at most once every
     * app_list_polling_time seconds (from the global config).
     */
    public static void queryFilterAppInfo(Context context) {
        long interval;
        try {
            interval = Long.parseLong(ConfigUtil.getString("app_list_polling_time")) * 1000;
        } catch (NumberFormatException e) {
            interval = 0;
        }
        long now = System.currentTimeMillis();
        if (now - ConfigUtil.getLong(ConfigUtil.mPref, "app_list_upload_time", 0) < interval) {
            return;
        }
        Context app = context.getApplicationContext();
        ThreadManager.runThread(() -> {
            JSONArray packages = new JSONArray();
            for (ApplicationInfo info : app.getPackageManager().getInstalledApplications(0)) {
                if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                    packages.put(info.packageName);
                }
            }
            ConfigUtil.saveLong("app_list_upload_time", now);
            new AppListTask(app, packages.toString()).execute();
        });
    }

    /** url with the parameters the app's pages read: the device token and the signed-in user's token. */
    public static String addUrlParams(String url, Context context) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        String deviceToken = ConfigUtil.getString("device_token");
        if (!TextUtils.isEmpty(deviceToken)) {
            builder.appendQueryParameter("device_token", deviceToken);
        }
        NewsUser user = UserManager.getUser();
        if (user != null && user.getUserNews() != null && !TextUtils.isEmpty(user.getUserNews().getToken())) {
            builder.appendQueryParameter("token", user.getUserNews().getToken());
        }
        return builder.build().toString();
    }
}
