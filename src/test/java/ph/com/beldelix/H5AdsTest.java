package ph.com.beldelix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.IjkVideoView;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;

/** The ads of the H5 pages: the task-centre/mall content ad, the lucky-chest ad and the snippet mall ad. */
@RunWith(RobolectricTestRunner.class)
public class H5AdsTest {
    private final AdLoadH5ContentUtils mContentAds = AdLoadH5ContentUtils.getInstance();
    private final List<String> mResults = new ArrayList<>();
    private final AdLoadH5ContentUtils.AdNewsLoadCallBack mCallBack = new AdLoadH5ContentUtils.AdNewsLoadCallBack() {
        @Override
        public void adLoadSuccess(View view, IjkVideoView ijkVideoView) {
            mResults.add(((TextView) ((ViewGroup) view).getChildAt(0)).getText().toString());
        }

        @Override
        public void adLoadFail(String msg) {
            mResults.add("fail");
        }
    };
    private Application mApp;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
        ConfigUtil.mPref = PreferenceManager.getDefaultSharedPreferences(mApp);
        mContentAds.adH5MallCacheList.clear();
        AdLoadH5DialogUtils.adH5LuckyChestList.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void mallContentAdIsPreloadedOnceThenHandedOut() {
        AdInterstitialUtilsTest.config("{h5_mall:{ads_open:1,ads_type:'facebook',ads_id:'m1'}}");
        mContentAds.cacheH5ContentAds(mApp, true, "ad_type_mall");
        mContentAds.cacheH5ContentAds(mApp, true, "ad_type_mall");
        idle();
        assertEquals(1, mContentAds.adH5MallCacheList.size());
        assertFalse(mContentAds.hasTaskCenterCache());

        mContentAds.buildH5ContentAd(mApp, true, "ad_type_mall", mCallBack);
        assertEquals(List.of("Ad m1"), mResults);
        assertFalse(mContentAds.hasMallCache());
        mContentAds.buildH5ContentAd(mApp, true, "ad_type_mall", mCallBack);
        idle();
        assertEquals(List.of("Ad m1", "Ad m1"), mResults);
    }

    @Test
    public void closedOrNonNativeContentAdsFail() {
        AdInterstitialUtilsTest.config("{h5_task_center:{ads_open:0,ads_type:'facebook',ads_id:'t1'},"
                + "h5_mall:{ads_open:1,ads_type:'google',ads_id:'g1'}}");
        mContentAds.buildH5ContentAd(mApp, true, "ad_type_task_center", mCallBack);
        mContentAds.cacheH5ContentAds(mApp, true, "ad_type_mall");
        idle();
        assertEquals(List.of("fail"), mResults);
        assertFalse(mContentAds.hasMallCache());
    }

    @Test
    public void luckyChestAdIsPreloaded() {
        AdInterstitialUtilsTest.config("{lucky_chest:{cache_rout:'lottery',ads_open:1,ads_type:'facebook',ads_id:'l1'}}");
        AdLoadH5DialogUtils.getInstance().cacheSnippetMediaAd("lucky_chest", mApp, null);
        idle();
        assertEquals(1, AdLoadH5DialogUtils.adH5LuckyChestList.size());
    }

    @Test
    public void snippetMallAdTellsThePageThroughTheBus() {
        List<Integer> events = new ArrayList<>();
        Object page = new Object() {
            @Subscribe
            public void onEvent(EventModel event) {
                events.add(event.getEventId());
            }
        };
        BusProvider.getInstance().register(page);
        try {
            AdInterstitialUtilsTest.config("{snippet_mall:{ads_open:1,ads_type:'google',ads_id:'sm'}}");
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, false);
            idle();
            assertEquals(List.of(118, 119), events);
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, true);
            idle();
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, false);
            assertEquals("the preloaded ad shows at once", List.of(118, 119), events);
            idle();
            assertEquals(List.of(118, 119, 118, 119), events);

            AdInterstitialUtilsTest.config("{snippet_mall:{ads_open:1,ads_type:'facebook',ads_id:''}}");
            AdSnippetMallUtils.getInstance().showSnippetMallAd(mApp, false);
            idle();
            assertEquals(List.of(118, 119, 118, 119, 120), events);
        } finally {
            BusProvider.getInstance().unregister(page);
        }
    }

    @Test
    public void cloneIsAnAppDataDirOfAnotherPackage() {
        assertFalse(CheckAppIsCloneUtil.checkAppIsClone(withFilesDir("/data/user/0/ph.com.torverix/files")));
        assertFalse(CheckAppIsCloneUtil.checkAppIsClone(withFilesDir("/data/data/ph.com.torverix/files")));
        assertTrue(CheckAppIsCloneUtil.checkAppIsClone(withFilesDir("/data/user/0/com.lbe.parallel/parallel/0/ph.com.torverix/files")));
        assertFalse(CheckAppIsCloneUtil.checkAppIsClone(mApp));
    }

    private Context withFilesDir(String path) {
        return new ContextWrapper(mApp) {
            @Override
            public File getFilesDir() {
                return new File(path);
            }
        };
    }
}
