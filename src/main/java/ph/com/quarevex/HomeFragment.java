package ph.com.quarevex;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

import ph.com.adapter.HomePagerAdapter;
import ph.com.base.BaseFragment;
import ph.com.eventbus.BusProvider;
import ph.com.eventbus.EventModel;
import ph.com.ixtero.INetworkTask;
import ph.com.landerix.NewsTab;
import ph.com.manager.TabManager;
import ph.com.torverix.R;
import ph.com.widget.NetworkStateView;

/**
 * The main news feed: a tab and a list per news category, those TabManager stored or, when none
 * are, those it fetches (a failure shows the error state with a retry). Event 4 (a repeat tap on
 * its tab) reloads the category shown; 106 tells that a load ended.
 */
public class HomeFragment extends BaseFragment {
    private final List<Fragment> mPages = new ArrayList<>();
    private NetworkStateView mStateView;
    private ViewPager mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initView() {
        mStateView = getViewById(R.id.info_stateview);
        mViewPager = getViewById(R.id.view_pager);
        mStateView.getView(1).findViewById(R.id.tryRefresh).setOnClickListener(v -> loadTabs());
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        List<NewsTab> tabs = TabManager.getTabs();
        if (tabs.isEmpty()) {
            loadTabs();
        } else {
            showTabs(tabs);
        }
    }

    private void loadTabs() {
        TabManager.load(new INetworkTask.ResponseListener<NewsTab>() {
            @Override
            public void onSuccess(List<NewsTab> list, int code) {
                if (getView() != null) {
                    showTabs(list);
                }
            }

            @Override
            public void onFailed(String msg, int code) {
                mStateView.setViewState(1);
                BusProvider.getInstance().post(new EventModel(106, ""));
            }
        });
    }

    private void showTabs(List<NewsTab> tabs) {
        mPages.clear();
        for (NewsTab tab : tabs) {
            mPages.add(NewsTabFragment.newInstance(tab));
        }
        mViewPager.setAdapter(new HomePagerAdapter(getChildFragmentManager(), mPages) {
            @Override
            public CharSequence getPageTitle(int position) {
                return tabs.get(position).getSource_name();
            }
        });
        ((TabLayout) getViewById(R.id.tab_layout)).setupWithViewPager(mViewPager);
        mStateView.setViewState(0);
    }

    @Override
    protected boolean isEventBusOn() {
        return true;
    }

    @Override
    @Subscribe
    public void onMainEvent(EventModel event) {
        if (event.getEventId() == 4) {
            if (mPages.isEmpty()) {
                loadTabs();
            } else if (mPages.get(mViewPager.getCurrentItem()).getView() != null) {
                // a page whose view is not made yet loads by itself when it first shows
                ((NewsTabFragment) mPages.get(mViewPager.getCurrentItem())).loadNews();
            }
        }
    }
}
