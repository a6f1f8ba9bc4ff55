/*
 * Feeds a fixed list of fragments to a ViewPager through the one-argument FragmentPagerAdapter
 * constructor. With that constructor, pages learn they are shown through setUserVisibleHint. The
 * list is held rather than copied, so its size and order are what the pager sees.
 */
package ph.com.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/** The main screen's pages, one fragment each; pages learn they are shown through setUserVisibleHint. */
public class HomePagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> mFragments;

    @SuppressWarnings("deprecation")
    public HomePagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
