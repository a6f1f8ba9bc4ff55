/*
 * Attaches CommentFragment's views in the constructor and detaches them in unbind, which may run
 * only once. The constructor fills the fragment's fields from the source tree and keeps the two
 * clicked views itself, so that unbind can still remove their listeners after nulling the fields.
 * Clearing target first makes a second unbind throw instead of acting on nulls.
 */
package ph.com.quarevex;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.navigation.NavigationView;

import ph.com.torverix.R;
import ph.com.widget.NetworkStateView;
import ph.com.widget.pulltorefresh.RefreshRecyclerLayout;

/**
 * Binds the views of CommentFragment and routes the clicks of deleteTV and clearAllTV to its
 * onViewClicked. Construction throws if a required id is missing or has the wrong view type.
 */
public class CommentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind; unbind uses it to detect a repeat call.
   */
  private CommentFragment target;

  /**
   * The same view as target.deleteTV, kept here because unbind nulls that field before removing
   * the listener.
   */
  private View deleteTVClickView;

  /**
   * The fragment has no field for clearAllTV, so this is the only reference unbind can use.
   */
  private View clearAllTVClickView;

  public CommentFragment_ViewBinding(final CommentFragment target, View source) {
    this.target = target;

    View view;
    target.networkStateView = Utils.findRequiredViewAsType(source, R.id.info_stateview, "field 'networkStateView'", NetworkStateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshRecyclerLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout_snipster_follow, "field 'mRefreshRecyclerLayout'", RefreshRecyclerLayout.class);
    target.selectAllRootLayout = Utils.findRequiredViewAsType(source, R.id.selectAllRootLayout, "field 'selectAllRootLayout'", NavigationView.class);
    view = Utils.findRequiredView(source, R.id.deleteTV, "field 'deleteTV' and method 'onViewClicked'");
    target.deleteTV = Utils.castView(view, R.id.deleteTV, "field 'deleteTV'", TextView.class);
    deleteTVClickView = view;
    // The debouncing listener drops rapid repeat taps, so onViewClicked runs once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both listeners call the same method; the fragment tells them apart by p0's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.clearAllTV, "method 'onViewClicked'");
    clearAllTVClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.networkStateView = null;
    target.mRecyclerView = null;
    target.mRefreshRecyclerLayout = null;
    target.selectAllRootLayout = null;
    target.deleteTV = null;

    // The anonymous listeners capture target, so removing them stops the views from keeping the
    // fragment reachable.
    deleteTVClickView.setOnClickListener(null);
    deleteTVClickView = null;
    clearAllTVClickView.setOnClickListener(null);
    clearAllTVClickView = null;
  }
}
