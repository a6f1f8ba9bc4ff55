/*
 * Binds the tab layout and the pager fields of the activity and wires its back view to
 * onBackClicked through a debouncing listener. unbind reverses both steps. The one-argument
 * constructor searches the window's decor view, so the content view must already be set. The
 * target is nulled on unbind, so a second unbind throws.
 */
package ph.com.ui;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.flyco.tablayout.CommonTabLayout;

import ph.com.torverix.R;

/**
 * Binds the views and the back click of WeMediaFollowingFansListActivity. Construction throws if a
 * required id is missing or has the wrong view type, and the message names the field.
 */
public class WeMediaFollowingFansListActivity_ViewBinding implements Unbinder {
  private WeMediaFollowingFansListActivity target;

  /**
   * Kept so that unbind can detach the click listener.
   */
  private View backClickView;

  public WeMediaFollowingFansListActivity_ViewBinding(WeMediaFollowingFansListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WeMediaFollowingFansListActivity_ViewBinding(final WeMediaFollowingFansListActivity target, View source) {
    this.target = target;

    View view;
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", CommonTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mViewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onBackClicked'");
    backClickView = view;
    // DebouncingOnClickListener ignores a click that follows another one too quickly, so a double
    // tap runs onBackClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClicked();
      }
    });
  }

  @Override
  public void unbind() {
    WeMediaFollowingFansListActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
  }
}
