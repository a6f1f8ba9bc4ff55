package ph.com.quarevex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ph.com.quarevex.Pages.*;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import androidx.viewpager.widget.ViewPager;

import newsapi.NewsApiServer;
import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.ApiTestSupport;
import ph.com.landerix.NewsTab;
import ph.com.manager.TabManager;
import ph.com.torverix.R;
import ph.com.zennenex.CategoryInfoPreferences;

/** Home's news categories from the stand-in: a list each, its page sizes and its refresh and read state. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoriesTest {
    private Pages mPages;
    private HomeFragment mHome;

    @Before
    public void setUp() throws Exception {
        mPages = new Pages();
        // the state file of this run, not of an earlier test's app
        ReflectionHelpers.setStaticField(CategoryInfoPreferences.class, "sInstance", null);
    }

    @After
    public void tearDown() {
        mPages.close();
    }

    private void openHome() {
        mHome = tab(mPages.openMain(), HomeFragment.class);
    }

    private NewsTabFragment page(int index) {
        ViewPager pager = view(mHome, R.id.view_pager);
        return (NewsTabFragment) ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(index);
    }

    /** The titles a category's list shows, once it shows any. */
    private List<String> titles(int index, int count) {
        List<String> titles = new ArrayList<>();
        ApiTestSupport.await(() -> {
            titles.clear();
            if (((ViewPager) view(mHome, R.id.view_pager)).getAdapter() == null) {
                return false;
            }
            ListView list = view(page(index), R.id.list_view);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                titles.add(((Map<?, ?>) list.getAdapter().getItem(i)).get("title").toString());
            }
            return titles.size() == count;
        });
        return titles;
    }

    /** How many stories the stand-in has: the first category lists them all. */
    private int all() {
        return mPages.server.stories.size();
    }

    /** The titles of the stand-in's n newest stories, newest first: the first category's first page. */
    private List<String> newest(int n) {
        List<String> titles = new ArrayList<>();
        for (int i = all() - 1; i >= all() - n; i--) {
            titles.add(mPages.server.stories.get(i).title);
        }
        return titles;
    }

    private void select(int index) {
        ((TabLayout) view(mHome, R.id.tab_layout)).getTabAt(index).select();
        idle();
    }

    private NewsTab category(int index) {
        return TabManager.getTabs().get(index);
    }

    private static void pullUp(View v) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 300, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, 1, 0));
        idle();
    }

    /** Home shows the stand-in's categories, each with its own stories. */
    @Test
    public void homeShowsEachCategoryWithItsStories() {
        openHome();
        TabLayout tabs = view(mHome, R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("Sports", tabs.getTabAt(1).getText().toString());
        assertEquals(newest(10), titles(0, 10));
        ListView first = view(page(0), R.id.list_view);
        assertTrue(((Map<?, ?>) first.getAdapter().getItem(0)).get("info").toString().matches("Juan on the Road · (Just now|1 min ago)"));
        select(1);
        assertEquals(List.of("Local boxer books a title fight", "Gilas Pilipinas wins the opening game"), titles(1, 2));
    }

    /** Showing a category for the first time, then pulling it down, records its refresh state. */
    @Test
    public void switchingAndPullingDownRecordRefreshState() throws InterruptedException {
        openHome();
        titles(0, 10);
        CategoryInfoPreferences prefs = CategoryInfoPreferences.get();
        assertTrue(prefs.getFirstRefresh(category(1)));
        assertEquals(0, prefs.getLastRefreshTime(category(1)));
        select(1);
        titles(1, 2);
        assertFalse(prefs.getFirstRefresh(category(1)));
        long first = prefs.getLastRefreshTime(category(1));
        assertTrue(first > 0 && prefs.getLastNewsListApiRefreshTime(category(1)) > 0);
        Thread.sleep(5);
        mPages.server.addStory("w2", "Island Sports", "Finals set for Sunday", System.currentTimeMillis() / 1000).tabId = "2";
        pullDown(view(page(1), R.id.refreshlayout));
        assertEquals("Finals set for Sunday", titles(1, 3).get(0));
        assertTrue(prefs.getLastRefreshTime(category(1)) > first);
    }

    /** A category's first load asks cold_boot stories; a pull down, a pull up and a later first load ask their own sizes. */
    @Test
    public void firstLoadAsksColdBootSizeAndLaterOnesTheOthers() throws InterruptedException {
        ConfigUtil.saveInt("cold_boot", 1);
        ConfigUtil.saveInt("default_boot", 4);
        ConfigUtil.saveInt("pull_down_page_size", 2);
        ConfigUtil.saveInt("pull_up_page_size", 1);
        openHome();
        titles(0, 1);
        pullDown(view(page(0), R.id.refreshlayout));
        titles(0, 2);
        long asked = CategoryInfoPreferences.get().getLastNewsListApiRefreshTime(category(0));
        Thread.sleep(5);
        pullUp(view(page(0), R.id.refreshlayout));
        // the story after the last one shown
        assertEquals(mPages.server.stories.get(all() - 3).title, titles(0, 3).get(2));
        assertTrue(CategoryInfoPreferences.get().getLastNewsListApiRefreshTime(category(0)) > asked);
        mPages.closeScreens();
        openHome();
        titles(0, 4);
    }

    /** Tapping a story records it as its category's last read. */
    @Test
    public void openingAStoryRecordsItAsLastRead() {
        openHome();
        select(2);
        titles(2, 1);
        ListView list = view(page(2), R.id.list_view);
        list.performItemClick(list.getChildAt(0), 0, 0);
        NewsApiServer.Story story = mPages.server.stories.get(3);
        assertEquals("Five phones under 10,000 pesos", story.title);
        assertEquals(story.nid, CategoryInfoPreferences.get().getLastTimeNid(category(2)));
        assertTrue(CategoryInfoPreferences.get().getLastTime(category(2)) > 0);
        assertEquals("", CategoryInfoPreferences.get().getLastTimeNid(category(1)));
    }

    /** Without stored categories a failed fetch shows the error state; its retry fetches them again. */
    @Test
    public void failedCategoriesShowErrorAndRetry() {
        boolean[] down = {true};
        mPages.server.route("News/tab_list", req -> {
            if (down[0]) {
                throw new NewsApiServer.ApiError(500, "down");
            }
            return List.of(Map.of("source_id", "2", "source_name", "Sports"));
        });
        ConfigUtil.saveString("news_tab_list", ""); // what the app's own start may have stored
        openHome();
        View error = ((ph.com.widget.NetworkStateView) view(mHome, R.id.info_stateview)).getView(1);
        ApiTestSupport.await(() -> error.getVisibility() == View.VISIBLE);
        down[0] = false;
        error.findViewById(R.id.tryRefresh).performClick();
        assertEquals(2, titles(0, 2).size());
        assertEquals("Sports", category(0).getSource_name());
    }

    /** Stored categories show at once, with no fetch. */
    @Test
    public void storedCategoriesShowWithoutFetch() {
        TabManager.init();
        ApiTestSupport.await(() -> TabManager.getTabs().size() == 3);
        mPages.server.route("News/tab_list", req -> {
            throw new NewsApiServer.ApiError(500, "down");
        });
        openHome();
        assertEquals(3, ((TabLayout) view(mHome, R.id.tab_layout)).getTabCount());
        titles(0, 10);
    }
}
