package ph.com.quarevex;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ph.com.base.BaseFragment;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.TimeUtil;
import ph.com.ixtero.BaseNetworkTask;
import ph.com.ixtero.INetworkTask;
import ph.com.landerix.NewsEntity;
import ph.com.torverix.R;
import ph.com.ui.BaseArticleContent;
import ph.com.ui.MobileSignInActivity;
import ph.com.ui.WebViewActivity;
import ph.com.widget.NetworkStateView;

/**
 * A list of stories (title, then source and date) under pull-to-refresh; a pull up adds the next
 * page where the subclass has one. A failed load shows the error state with a retry; an empty list
 * the empty state, with a sign-in button when the server asked for a signed-in user.
 */
public abstract class NewsListFragment extends BaseFragment {
    private static final int ERROR_NOT_SIGNED_IN = 10201;
    private final List<NewsEntity> mNews = new ArrayList<>();
    private final List<Map<String, String>> mItems = new ArrayList<>();
    private NetworkStateView mStateView;
    private SmartRefreshLayout mRefreshLayout;
    private SimpleAdapter mAdapter;

    /** The request for the list's stories. */
    protected abstract BaseNetworkTask<NewsEntity> newsTask();

    /** The request for the stories after last, on a pull up; null: the list has no more. */
    protected BaseNetworkTask<NewsEntity> moreTask(NewsEntity last) {
        return null;
    }

    /** A story of the list was tapped. */
    protected void onNewsClick(NewsEntity news) {
    }

    /** A load ended, with stories or not. */
    protected void onLoaded() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_refresh_list;
    }

    @Override
    public void initView() {
        mStateView = getViewById(R.id.info_stateview);
        mRefreshLayout = getViewById(R.id.refreshlayout);
        mAdapter = new SimpleAdapter(mContext, mItems, android.R.layout.simple_list_item_2,
                new String[]{"title", "info"}, new int[]{android.R.id.text1, android.R.id.text2});
        ListView listView = getViewById(R.id.list_view);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            onNewsClick(mNews.get(position));
            openStory(mNews.get(position));
        });
        mRefreshLayout.setOnRefreshListener(refreshLayout -> loadNews());
        mRefreshLayout.setOnLoadMoreListener(refreshLayout -> loadMore());
        mStateView.getView(1).findViewById(R.id.tryRefresh).setOnClickListener(v -> loadNews());
        mStateView.getView(2).findViewById(R.id.bringHome).setVisibility(View.GONE);
        mStateView.getView(2).findViewById(R.id.sing_in).setOnClickListener(v ->
                startActivity(new Intent(mContext, MobileSignInActivity.class)));
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        loadNews();
    }

    protected void loadNews() {
        load(newsTask(), false);
    }

    /** Adds the stories after the last one shown, or just ends the pull up when there are none to ask. */
    private void loadMore() {
        BaseNetworkTask<NewsEntity> task = mNews.isEmpty() ? null : moreTask(mNews.get(mNews.size() - 1));
        if (task == null) {
            mRefreshLayout.finishLoadMore();
        } else {
            load(task, true);
        }
    }

    private void load(BaseNetworkTask<NewsEntity> task, boolean more) {
        task.execute(new INetworkTask.ResponseListener<NewsEntity>() {
            @Override
            public void onSuccess(List<NewsEntity> list, int code) {
                if (!more) {
                    mNews.clear();
                    mItems.clear();
                }
                mNews.addAll(list);
                for (NewsEntity news : list) {
                    Map<String, String> item = new HashMap<>();
                    item.put("title", news.getTitle());
                    item.put("info", TextUtils.isEmpty(news.getDate()) ? news.getSource() : news.getSource() + " · " + TimeUtil.translateToWeMediaDate(news.getDate()));
                    mItems.add(item);
                }
                mAdapter.notifyDataSetChanged();
                showState(mItems.isEmpty() ? 2 : 0, false);
            }

            @Override
            public void onFailed(String msg, int code) {
                showState(code == ERROR_NOT_SIGNED_IN ? 2 : 1, code == ERROR_NOT_SIGNED_IN);
            }
        });
    }

    /**
     * Opens a story: a we-media post in its own screen, any other in the reading mode chosen in
     * StoryReadingModeActivity: the app's own story screen, or its page in the web view.
     */
    protected void openStory(NewsEntity news) {
        if (!TextUtils.isEmpty(news.getTnid()) || ConfigUtil.getBoolean(ConfigUtil.mPref, "checkSnippetView")) {
            startActivity(BaseArticleContent.intentFor(mContext, news, "Home"));
        } else {
            startActivity(new Intent(mContext, WebViewActivity.class).putExtra(WebViewActivity.URL, news.getSource_url()));
        }
    }

    private void showState(int state, boolean signIn) {
        if (mStateView == null) {
            return;
        }
        mStateView.getView(2).findViewById(R.id.sing_in).setVisibility(signIn ? View.VISIBLE : View.GONE);
        mStateView.setViewState(state);
        mRefreshLayout.finishRefresh(true);
        mRefreshLayout.finishLoadMore();
        onLoaded();
    }
}
