package ph.com.quarevex;

import android.os.Bundle;

import ph.com.beldelix.ConfigUtil;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.task.NewsListTask;
import ph.com.landerix.NewsEntity;
import ph.com.landerix.NewsTab;
import ph.com.zennenex.CategoryInfoPreferences;

/**
 * One news category's list on Home, loaded when it first shows. Page sizes are the config's: the
 * category's first load ever asks cold_boot stories, a first load after that default_boot, later
 * loads (pull down, retry, repeat tap) pull_down_page_size and a pull up pull_up_page_size more.
 * CategoryInfoPreferences keeps the category's first refresh, its last refresh (a load), its last
 * news list request and the story last opened from it.
 */
public class NewsTabFragment extends NewsListFragment {
    private static final int DEFAULT_PAGE_SIZE = 10;
    private NewsTab mTab;
    private boolean mLoaded;

    public static NewsTabFragment newInstance(NewsTab tab) {
        NewsTabFragment fragment = new NewsTabFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        mTab = (NewsTab) getArguments().getSerializable("tab");
    }

    @Override
    protected void onFirstUserVisible() {
        loadNews();
    }

    @Override
    protected BaseNetworkTask<NewsEntity> newsTask() {
        CategoryInfoPreferences prefs = CategoryInfoPreferences.get();
        String size = prefs.getFirstRefresh(mTab) ? "cold_boot" : mLoaded ? "pull_down_page_size" : "default_boot";
        mLoaded = true;
        prefs.setFirstRefresh(mTab, false);
        prefs.setLastRefreshTime(mTab, System.currentTimeMillis());
        return task(size, null);
    }

    @Override
    protected BaseNetworkTask<NewsEntity> moreTask(NewsEntity last) {
        return task("pull_up_page_size", last.getNid());
    }

    private BaseNetworkTask<NewsEntity> task(String sizeKey, String lastNid) {
        CategoryInfoPreferences.get().setLastNewsListApiRefreshTime(mTab, System.currentTimeMillis());
        return new NewsListTask(mContext, mTab.getSource_id(), ConfigUtil.getInt(sizeKey, DEFAULT_PAGE_SIZE), lastNid);
    }

    @Override
    protected void onNewsClick(NewsEntity news) {
        CategoryInfoPreferences.get().setLastTimeNid(mTab, news.getNid());
        CategoryInfoPreferences.get().setLastTime(mTab, System.currentTimeMillis());
    }

    @Override
    protected void onLoaded() {
        BusProvider.getInstance().post(new EventModel(106, ""));
    }
}
