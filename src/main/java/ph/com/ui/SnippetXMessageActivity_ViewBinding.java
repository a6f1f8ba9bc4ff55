/*
 * Finds the message screen's control bar, select-all toggle, multi-delete icon, state view, list
 * and pull-to-refresh layout in a view tree and stores each in the activity's fields. Clicks on
 * the toggle and on the delete icon both go to the activity's single onViewClicked handler. The
 * constructor does all of the binding at once, and unbind reverses it. unbind may run only once,
 * so the order must be bind, use, then a single unbind.
 */
package ph.com.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.torverix.R;
import ph.com.widget.NetworkStateView;
import ph.com.widget.pulltorefresh.RefreshRecyclerLayout;

public class SnippetXMessageActivity_ViewBinding implements Unbinder {
  private SnippetXMessageActivity target;

  private View selectAllCancelAllClickView;

  private View multiDeleteClickView;

  /**
   * Binds against the activity's window decor view, so the content view must already be set or the
   * required lookups throw.
   */
  public SnippetXMessageActivity_ViewBinding(SnippetXMessageActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SnippetXMessageActivity_ViewBinding(final SnippetXMessageActivity target, View source) {
    this.target = target;

    View view;
    target.mControlLayout = Utils.findRequiredView(source, R.id.controlLayout, "field 'mControlLayout'");
    // If the id is absent, each required lookup throws an exception naming the quoted field
    // instead of leaving the field null.
    view = Utils.findRequiredView(source, R.id.selectAllCancelAll, "field 'mSelectAllCancelAllTV' and method 'onViewClicked'");
    target.mSelectAllCancelAllTV = Utils.castView(view, R.id.selectAllCancelAll, "field 'mSelectAllCancelAllTV'", TextView.class);
    selectAllCancelAllClickView = view;
    // Both clickable views share one handler that tells them apart by view id. The debouncing
    // listener ignores taps that land before the main thread has processed the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.multiDelete, "field 'mMultiDeleteIV' and method 'onViewClicked'");
    target.mMultiDeleteIV = Utils.castView(view, R.id.multiDelete, "field 'mMultiDeleteIV'", ImageView.class);
    multiDeleteClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.networkStateView = Utils.findRequiredViewAsType(source, R.id.message_stateview, "field 'networkStateView'", NetworkStateView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", RefreshRecyclerLayout.class);
  }

  @Override
  public void unbind() {
    SnippetXMessageActivity target = this.target;
    // Copying the target to a local and then nulling the field makes a second call fail here,
    // before anything else is cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlLayout = null;
    target.mSelectAllCancelAllTV = null;
    target.mMultiDeleteIV = null;
    target.networkStateView = null;
    target.mRecyclerView = null;
    target.mRefreshLayout = null;

    // The anonymous listeners capture the activity, so detaching them stops these views from
    // keeping it reachable after unbind.
    selectAllCancelAllClickView.setOnClickListener(null);
    selectAllCancelAllClickView = null;
    multiDeleteClickView.setOnClickListener(null);
    multiDeleteClickView = null;
  }
}
