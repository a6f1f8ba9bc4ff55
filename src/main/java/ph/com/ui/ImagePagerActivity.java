/*
 * Shows photos parsed from the intent's JSON in a ViewPager, one ImageView per page filled through
 * ImageLoader, and keeps the screen title as a position counter. onCreate parses the list first
 * and closes the screen when there is nothing to show. It then sets the adapter and the page
 * listener, and last moves to the clamped starting index. mPhotos is read by both the adapter and
 * the listener, so it must be set before either runs.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;

import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.imageloader.ImageLoader;
import ph.com.landerix.NewsPhoto;
import ph.com.torverix.R;

/**
 * A story's images to swipe through: the extra "imageList" (a JSON array of NewsPhoto), from
 * the extra "imageIndex"; the title tells the position ("2/5").
 */
public class ImagePagerActivity extends BaseActivity {
    private ViewPager mViewPager;
    /**
     * Set once in onCreate and never changed afterwards, so getCount and the title's total stay in
     * step.
     */
    private List<NewsPhoto> mPhotos;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_image_pager;
    }

    @Override
    public void initView() {
        mViewPager = getViewById(R.id.image_pager);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        mPhotos = JSON.parseArray(getIntent().getStringExtra("imageList"), NewsPhoto.class);
        // A null or empty list closes the screen before any adapter is set, so getCount never runs
        // on a missing list.
        if (mPhotos == null || mPhotos.isEmpty()) {
            finish();
            return;
        }
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mPhotos.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page's key object is its own ImageView, which instantiateItem returns, so
                // identity is the match.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(container.getContext(), mPhotos.get(position).getSrc(), imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // The pager destroys pages far from the current one, and removing the view here
                // keeps the container in step with it.
                container.removeView((View) object);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position counts from 0, so the third of five photos shows "3/5".
                setTitle((position + 1) + "/" + mPhotos.size());
            }
        });
        // Clamps the requested index into 0..size-1. For example, index 9 with 5 photos gives
        // min(9, 4) = 4 and shows "5/5", and index -2 gives 0.
        int index = Math.max(0, Math.min(getIntent().getIntExtra("imageIndex", 0), mPhotos.size() - 1));
        mViewPager.setCurrentItem(index, false);
        // The listener fires only when the page changes, so a start at index 0 would leave no
        // title; it is set here directly.
        setTitle((index + 1) + "/" + mPhotos.size());
    }
}
