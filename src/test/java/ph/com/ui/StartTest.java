package ph.com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static ph.com.ui.AppStart.idle;
import static ph.com.ui.AppStart.started;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;

import java.io.File;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import ph.com.beldelix.AdInterstitialUtils;
import ph.com.beldelix.ConfigUtil;
import ph.com.imageloader.ImageLoader;
import ph.com.ixtero.ApiTestSupport;
import ph.com.torverix.KmApplication;

/** The application's own jobs: its start, memory trims, the foreground/background watch, Glide's options. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private AppStart mStart;
    private KmApplication mApp;

    @Before
    public void setUp() throws Exception {
        mStart = new AppStart();
        mApp = (KmApplication) mStart.api.app;
    }

    @After
    public void tearDown() throws Exception {
        mStart.stop();
    }

    /** The start opens the database, stores the open time and prepares the download folder on its worker. */
    @Test
    public void appStartPreparesDatabaseAndFolders() {
        assertEquals(mApp, KmApplication.getContext());
        assertEquals(0, KmApplication.getDaoSession().getDBNewsEntityDao().count());
        assertTrue(ConfigUtil.getLong(ConfigUtil.mPref, "lastOpenTime", 0) > 0);
        assertNotNull(KmApplication.typeRoboto);
        ApiTestSupport.await(() -> new File(mApp.getFilesDir(), "filedownload").isDirectory());
    }

    /** A moderate or worse trim, or low memory, frees the images held in memory; a lighter one does not (Glide's own trim left out). */
    @Test
    public void memoryTrimFreesImages() {
        LruBitmapPool pool = (LruBitmapPool) Glide.get(mApp).getBitmapPool();
        mApp.unregisterComponentCallbacks(Glide.get(mApp));
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        assertTrue(pool.getCurrentSize() > 0);
        mApp.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_BACKGROUND);
        assertTrue(pool.getCurrentSize() > 0);
        mApp.onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        assertEquals(0, pool.getCurrentSize());
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        mApp.onLowMemory();
        assertEquals(0, pool.getCurrentSize());
    }

    /**
     * The launcher only preloads the awake ad; after the background, a return shows the cached
     * awake ad when no splash id is set, else the splash-evoke screen; app_awaken is tracked.
     */
    @Test
    public void returnToForegroundShowsTheAwakeAd() throws Exception {
        String splash = new JSONObject(ConfigUtil.getString("adsInfoNew")).getString("splash_evoke_app");
        AppStart.ads("splash_evoke_app", null);
        ActivityController<LaunchActivity> launch = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle();
        assertTrue(AdInterstitialUtils.getInstance().hasCache("awake_app"));
        assertNull(started(SplashAdActivity.class.getName()));
        launch.pause().stop();
        assertTrue(mApp.appAwake);

        ActivityController<FeedbackActivity> page = Robolectric.buildActivity(FeedbackActivity.class).setup();
        Intent awake = started(SplashAdActivity.class.getName());
        assertEquals("2", awake.getStringExtra("title"));
        mStart.system(() -> mStart.api.server.buryPointUploads.toString().contains("\"app_awaken\""));

        AppStart.ads("splash_evoke_app", new JSONObject(splash));
        page.pause().stop();
        page.restart();
        Intent evoke = started(SplashAdActivity.class.getName());
        assertEquals(FeedbackActivity.class.getName(), evoke.getStringExtra("title"));
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, evoke.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        page.pause().stop().destroy();
    }

    /** Glide takes the app's options: its disk cache lives in image_cache. */
    @Test
    public void glideCachesImagesOnDiskWhereTheAppSays() {
        Glide.tearDown();
        ImageLoader.getInstance().displayImage(mApp, mStart.api.base + "icon/home.png", null);
        File dir = new File(mApp.getCacheDir(), "image_cache");
        mStart.system(() -> dir.isDirectory() && dir.list().length > 0);
    }
}
