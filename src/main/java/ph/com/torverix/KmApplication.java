/*
 * Sets up the app process at launch: shared preferences, a replacement monospace typeface,
 * logging, social and analytics SDKs, the local database and several managers, some of them
 * started on a worker thread. In the main process, an activity lifecycle listener tracks
 * foreground and background transitions. On each return to the foreground it may open a
 * full-screen ad activity or request an interstitial, and when the app goes to the background it
 * pauses a playing video. Static fields expose the application context, the database session and
 * shared UI state to other code, and attachBaseContext installs MultiDex before onCreate runs.
 */
package ph.com.torverix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.dueeeke.videoplayer.player.VideoViewManager;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.applinks.AppLinkData;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.util.FileDownloadLog;
import com.mob.MobSDK;
import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ph.com.appflyer.AppFlyerUtil;
import ph.com.burypoint.BuryPointManager;
import ph.com.evtara.FileDownloaderPath;
import ph.com.lorvolix.dao.DaoMaster;
import ph.com.lorvolix.dao.DaoSession;
import ph.com.imageloader.ImageLoader;
import ph.com.jlog.JLog;
import ph.com.manager.AppVersionManager;
import ph.com.manager.KeywordManager;
import ph.com.manager.TabManager;
import ph.com.manager.ThreadManager;
import ph.com.manager.UrlManager;
import ph.com.manager.UserManager;
import ph.com.ui.SplashAdActivity;
import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.AdsNewUtils;
import ph.com.beldelix.AppUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.DisplayUtils;
import ph.com.beldelix.ShenCePointUtils;
import ph.com.beldelix.TimeUtil;

public class KmApplication extends Application {

    private static final String TAG = KmApplication.class.getSimpleName();
    public static String currentTabName = "";
    public static String currentBottomTab = "Home";
    public static String currentTopTab = "Home";
    final String SA_SERVER_URL_DEBUG = "http://analytics.example:8006/sa?project=default&token=YOUR_SA_TOKEN";
    final String SA_SERVER_URL_RELEASE = "http://analytics.example:8006/sa?project=production&token=YOUR_SA_TOKEN";
    public static String currentNewsNid = "";
    public static int depth = 0;
    public static boolean showMeDialog = true;
    public static boolean showHomeDialog = false;
    /**
     * Null until initDataBase runs inside onCreate, so getDaoSession returns null to any caller
     * that runs earlier.
     */
    private static DaoSession sDaoSession = null;
    /**
     * Stays false until the app first goes fully to the background, so the first foreground start
     * after launch does not send the app_awaken point.
     */
    public boolean appAwake = false;
    public static Typeface typeRoboto;	//字体
    public static String[] tempArray;
    public static String currentTabId;
    /**
     * Holds the application context, set partway through onCreate; getContext returns null before
     * that line has run.
     */
    private static Context instance;
    /** The live activities in the order they last came to front (the lifecycle listener keeps it). */
    public final List<Activity> frontOrder = new ArrayList<>();

    @Override
    public void onCreate() {

        super.onCreate();
        // Assigned before anything else because later steps read these preferences, for example
        // the writeLogFile flag read through ConfigUtil.mPref when configuring JLog.
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(this);
        ConfigUtil.mSystemNoticePref = getSharedPreferences("systemNotice", Activity.MODE_PRIVATE);
        QMUISwipeBackActivityManager.init(this);

        // Only the process whose name equals the package name registers the lifecycle listener, so
        // other processes skip the ad and foreground logic but still run the rest of onCreate.
        String name = AppUtils.getProcessName(KmApplication.this, Process.myPid());
        if (!TextUtils.isEmpty(name) && name != null) {
            if (name.equals(this.getPackageName())) {
                //主进程 做监听
                registerActivityLifecycleCallbacks(new ActivityLifecycleListener());
            }
        }
        //字体 修改
        typeRoboto = Typeface.createFromAsset(getAssets(),"fonts/roboto_regular.ttf");

        try {
            // Overwrites the static Typeface.MONOSPACE with Roboto, so any view asking for
            // monospace gets Roboto; if reflection fails, the error is printed and the system font
            // stays.
            Field field = Typeface.class.getDeclaredField("MONOSPACE");
            field.setAccessible(true);
            field.set(null, typeRoboto);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        instance = getApplicationContext();

        // JLog must be initialised here before its settings are changed further down.
        JLog.init(this)                    //必须调用初始化
                .setDebug(false);
        //shareSDK初始化
        MobSDK.init(this);
        FacebookSdk.sdkInitialize(getApplicationContext(),  () -> { });
        AppEventsLogger.activateApp(this);
        AppLinkData.fetchDeferredAppLinkData(this,  appLinkData -> { });
        FileDownloader.setupOnApplicationOnCreate(this);

        // Stores this launch's time in milliseconds.
        ConfigUtil.saveLong("lastOpenTime", System.currentTimeMillis());
        // File logging follows the writeLogFile preference, and the file is named from the launch
        // time down to the second, giving each launch in a different second its own file.
        JLog.getSettings()
                .writeToFile(ConfigUtil.getBoolean(ConfigUtil.mPref, "writeLogFile"))    // 将日志写入到文件
                .setLogFileName(TimeUtil.translateDate(System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss"));

        AppVersionManager.init(this);
        // Runs on the calling thread, so the database session exists once onCreate passes this
        // point.
        initDataBase();
        UserManager.init(this);
        AppFlyerUtil.initAppFlyer(this);

        ImageLoader.getInstance();

        // These managers start in this order on a worker thread, so onCreate can return, and
        // activities can start, before any of them has finished.
        ThreadManager.runThread(() -> {
            UrlManager.init(KmApplication.this);  //在子线程里初始化urlmamanger
            TabManager.init();
            BuryPointManager.init(KmApplication.this);
            KeywordManager.init();
            initFileDownloader();
        });

        //初始化SensorsData
        SensorsDataAPI.sharedInstance(this, SA_SERVER_URL_RELEASE, SensorsDataAPI.DebugMode.DEBUG_OFF);
        // The SensorsData instance was created just above with the release endpoint and debug mode
        // off; any exception here, such as from building the JSON, is printed and startup
        // continues.
        try {
            List<SensorsDataAPI.AutoTrackEventType> eventTypeList = new ArrayList<>();
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_START);
            eventTypeList.add(SensorsDataAPI.AutoTrackEventType.APP_END);
            SensorsDataAPI.sharedInstance().enableAutoTrack(eventTypeList);
            JSONObject properties = new JSONObject();
            properties.put("DownloadChannel", "event0720");
            // Adds package=lite only when AppUtils.isListApp reports true; otherwise only the
            // download channel is sent.
            if (AppUtils.isListApp()){
                properties.put("package","lite");
            }
            // 激活后的所有事件都会被附加 properties 中的属性
            SensorsDataAPI.sharedInstance(this).trackInstallation("AppInstall", properties);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DisplayUtils.getScreenH();
        DisplayUtils.getScreenW();

        //初始化facebook ad
        AudienceNetworkAds.initialize(this);
        AudienceNetworkAds.isInAdsProcess(this);

        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        mFirebaseAnalytics.setAnalyticsCollectionEnabled(true);

        //初始化flurry
        FlurryAgent.Builder flurryAgentBuilder = new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10000)
                .withLogLevel(Log.VERBOSE);
        // The Flurry session resumes if the app returns within 10000 ms; logging is verbose and
        // uncaught exceptions are reported. The key comes from a string resource.
        flurryAgentBuilder.build(this, this.getString(R.string.flurry_pro_key));
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed before any class in a secondary dex is loaded; a failure is
        // printed and startup goes on.
        try {
            MultiDex.install(this);
            stopFinalizerWatchdog();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the runtime's finalizer watchdog class, finds the stop method declared on its
     * superclass and invokes it on the static INSTANCE; once stopped, the watchdog no longer ends
     * the process when a finalizer runs too long. Any Throwable, such as the class being absent,
     * is only printed.
     */
    public static void stopFinalizerWatchdog() {
        try { Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            Method method = clazz.getSuperclass().getDeclaredMethod("stop");
            method.setAccessible(true);
            Field field = clazz.getDeclaredField("INSTANCE");
            field.setAccessible(true);
            method.invoke(field.get(null)); } catch (Throwable e) {
            e.printStackTrace(); }
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * 初始化下载器
     */
    private void initFileDownloader() {
        // Called from the worker thread started in onCreate: it turns download logging off, sets
        // up the downloader and then prepares the download paths.
        FileDownloadLog.NEED_LOG = false;
        FileDownloader.setup(this);

        FileDownloaderPath.init(this);
    }

    /**
     * 创建数据库
     */
    private void initDataBase() {
        String DB_NAME = "SNDatabase.db";
        final DaoMaster.DevOpenHelper mDevOpenHelper = new DaoMaster.DevOpenHelper(this, DB_NAME, null);
        // Opens the database file, creating it if needed, and the session built from it is shared
        // through getDaoSession.
        SQLiteDatabase db = mDevOpenHelper.getWritableDatabase();
        sDaoSession = new DaoMaster(db).newSession();

    }

    public static DaoSession getDaoSession() {
        return sDaoSession;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // 低内存的时候执行
        ImageLoader.getInstance().clearCaches(this);
    }

    @Override
    public void onTrimMemory(int level) {
        // Caches are cleared only at TRIM_MEMORY_MODERATE (60) or above, for example at COMPLETE
        // (80) but not at UI_HIDDEN (20) or BACKGROUND (40).
        if (level >= TRIM_MEMORY_MODERATE) {
            // 程序在内存清理的时候执行
            ImageLoader.getInstance().clearCaches(this);
        }
        super.onTrimMemory(level);
    }

    class ActivityLifecycleListener implements ActivityLifecycleCallbacks {
        /**
         * Counts activities that are started but not yet stopped. A change from 0 to 1 means the
         * app came to the foreground, and a fall back to 0 means it left.
         */
        private int refCount = 0;
        private AdInterstitialUtils.AdLoadCallBack adLoadCallBack;
        /**
         * Set once a splash ad activity has been launched; nothing in this listener clears it, so
         * the cached-awake branch cannot launch after that.
         */
        private boolean hasStartedSplashAd = false;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            JLog.e("onRestart---onActivityCreated");
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first start from zero runs the ad logic. Going from activity A to B, B
            // starts (1 to 2) before A stops (2 to 1), so refCount never reaches zero and no ad
            // appears.
            if (refCount == 0) {
                String activityName = activity.getLocalClassName();
                AppUtils.debugLog("当前Activity"+activityName);
                // When an interstitial closes, another awake interstitial is requested, so one can
                // be loading for the next return.
                adLoadCallBack = new AdInterstitialUtils.AdLoadCallBack() {
                    @Override
                    public void adLoadSuccess() {

                    }

                    @Override
                    public void adLoadFail(String s) {

                    }

                    @Override
                    public void adClose() {
                        AdInterstitialUtils.getInstance().interstitialEvokeApp(KmApplication.this.getApplicationContext(), true,adLoadCallBack);
                    }
                };

                // For the launch screen, no ad is opened; an awake interstitial is only requested
                // if none is cached.
                if (!("ph.com.ui.LaunchActivity".equals(activityName))) {
                    //插入类型广告
                    if (AdsNewUtils.getInstance().getSplashEvokeApp()!=null&&!TextUtils.isEmpty(AdsNewUtils.getInstance().getSplashEvokeApp().getAds_id())){
                        hasStartedSplashAd = true;
                        Intent intent = new Intent(activity, SplashAdActivity.class);
                        intent.putExtra("title", activityName);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        AppUtils.debugLog("插屏广告---return0");
                    }

                    // With a cached awake interstitial, it is shown only if no splash was ever
                    // launched here and canShowCacheInterstitial allows it; with no cache, one is
                    // requested instead.
                    if (AdInterstitialUtils.getInstance().hasCache(AdInterstitialUtils.CACHE_MODULE_AWAKE)){
                        if (!hasStartedSplashAd&&AdInterstitialUtils.getInstance().canShowCacheInterstitial(KmApplication.this.getApplicationContext(), AdInterstitialUtils.CACHE_MODULE_AWAKE)){
                            Intent intent = new Intent(activity, SplashAdActivity.class);
                            intent.putExtra("title", "2");
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }else {
                        AdInterstitialUtils.getInstance().interstitialEvokeApp(KmApplication.this.getApplicationContext(), true,adLoadCallBack);
                    }


                }else {
                    if (!AdInterstitialUtils.getInstance().hasCache(AdInterstitialUtils.CACHE_MODULE_AWAKE)){
                        AdInterstitialUtils.getInstance().interstitialEvokeApp(KmApplication.this.getApplicationContext(), true,adLoadCallBack);
                    }
                }

                // Sent only on foreground returns after the app has been in the background at
                // least once.
                if (appAwake) {
                    ShenCePointUtils.sendCommonClickShenCePoint("app_awaken");
                }
            }
            refCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Removing before adding keeps each activity in the list once and moves it to the end,
            // so the last element is the most recently resumed.
            frontOrder.remove(activity);
            frontOrder.add(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {

            // On reaching zero the app is in the background: appAwake is set for the next return,
            // and a playing video is paused.
            refCount--;
            if (refCount == 0) {
                appAwake = true;
                if (VideoViewManager.instance().getCurrentVideoPlayer() != null && VideoViewManager.instance().getCurrentVideoPlayer().isPlaying()) {
                    VideoViewManager.instance().getCurrentVideoPlayer().pause();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Destroyed activities leave the list so it holds no dead references.
            frontOrder.remove(activity);
        }
    }
}
