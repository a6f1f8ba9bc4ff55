/*
 * Shows a user's following and followers lists as two pages of a ViewPager under a
 * CommonTabLayout, both built for the uid passed in the launching Intent. initView creates the two
 * fragments and matching tab entries, attaches the adapter and links tab taps and page swipes in
 * both directions. It then opens the page given by the type extra. The layout must provide the
 * tabLayout, vp and back ids.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

import ph.com.base.BaseActivity;
import ph.com.quarevex.wemedia.FansListFragment;
import ph.com.quarevex.wemedia.FollowUserListFragment;
import ph.com.torverix.R;

public class WeMediaFollowingFansListActivity extends BaseActivity {

    @BindView(R.id.tabLayout)
    CommonTabLayout mTabLayout;
    @BindView(R.id.vp)
    ViewPager mViewPager;

    /**
     * Pages in display order: index 0 is following and 1 is followers. mTitles must stay parallel
     * to this list, because the adapter and the tab entries are indexed by the same position.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private final String[] mTitles = {
            "Following", "Followers"
    };

    /**
     * Intent extra keys read in initView. TYPE picks the starting page, 0 for following and 1 for
     * followers, and defaults to 0.
     */
    public static String TYPE = "type";
    public static String UID = "uid";
    private ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();

    /**
     * Replaced in initView by the UID extra, which is null rather than empty when the launching
     * Intent lacks it.
     */
    String uid = "";
    int type = 0;

    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Indexes mTitles with a pager position, so the title array must have at least as many
            // entries as mFragments.
            return mTitles[position];
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }
    }

    @Override
    public void setLightTitle() {
        isLightTitle = true;
    }

    @Override
    public void initView() {
        uid = getIntent().getStringExtra(UID);
        mFragments.add(FollowUserListFragment.newInstance(uid));
        mFragments.add(FansListFragment.newInstance(uid));

        // Tab entries carry no icons (both resource ids 0) and follow mTitles' order, so tab n
        // matches page n.
        for (String title : mTitles)
            mTabEntities.add(new WeMediaPersonCenterActivity.TabEntity(title, 0, 0));

        mViewPager.setAdapter(new MyPagerAdapter(getSupportFragmentManager()));
        mTabLayout.setTabData(mTabEntities);
        // A tab tap moves the pager here, and a page swipe moves the tab in the listener below,
        // keeping both on the same index.
        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTabLayout.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Applied after both listeners are attached. Tab and pager are each set directly, so they
        // agree even when no selection callback fires, as with type 0 while the pager already
        // shows page 0.
        type = getIntent().getIntExtra(TYPE, 0);
        mTabLayout.setCurrentTab(type);
        mViewPager.setCurrentItem(type);
    }

    @OnClick({R.id.back})
    public void onBackClicked() {
        finish();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_wemedia_following_fans_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {

    }

    /**
     * Returns false so no base toolbar is shown; this layout's own back view, handled by
     * onBackClicked, finishes the activity instead.
     */
    @Override
    public boolean showBaseToolbar() {
        return false;
    }
}
