/*
 * Binds the reading-mode screen: it finds the two check boxes and the two rows by id and stores
 * them in the activity's fields. Clicks from all four views go to the activity's single
 * onViewClicked handler. Each clickable view is also kept here so that unbind can remove its
 * listener. The constructor binds everything at once, and unbind may be called only once.
 */
package ph.com.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ph.com.torverix.R;

public class StoryReadingModeActivity_ViewBinding implements Unbinder {
  private StoryReadingModeActivity target;

  /**
   * Kept only so unbind can detach the listener; the matching field on the activity is nulled
   * separately.
   */
  private View webviewRadioClickView;

  private View webviewReadingmodeRlClickView;

  private View snippetRadioClickView;

  private View snippetReadingmodelRlClickView;

  public StoryReadingModeActivity_ViewBinding(StoryReadingModeActivity target) {
    // Uses the decor view, so the layout must be inflated before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public StoryReadingModeActivity_ViewBinding(final StoryReadingModeActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes findRequiredView throw with the quoted description, and castView throws
    // if the view is not a CheckBox.
    view = Utils.findRequiredView(source, R.id.webview_radio, "field 'webviewRadio' and method 'onViewClicked'");
    target.webviewRadio = Utils.castView(view, R.id.webview_radio, "field 'webviewRadio'", CheckBox.class);
    webviewRadioClickView = view;
    // The debouncing listener ignores further taps until the main thread has finished the current
    // one, so a fast double tap causes one mode switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.webview_readingmode_rl, "field 'webviewReadingmodeRl' and method 'onViewClicked'");
    // The row is bound as a RelativeLayout; the layout must declare it as one, or the cast fails
    // at bind time.
    target.webviewReadingmodeRl = Utils.castView(view, R.id.webview_readingmode_rl, "field 'webviewReadingmodeRl'", RelativeLayout.class);
    webviewReadingmodeRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snippet_radio, "field 'snippetRadio' and method 'onViewClicked'");
    target.snippetRadio = Utils.castView(view, R.id.snippet_radio, "field 'snippetRadio'", CheckBox.class);
    snippetRadioClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.snippet_readingmodel_rl, "field 'snippetReadingmodelRl' and method 'onViewClicked'");
    target.snippetReadingmodelRl = Utils.castView(view, R.id.snippet_readingmodel_rl, "field 'snippetReadingmodelRl'", RelativeLayout.class);
    snippetReadingmodelRlClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StoryReadingModeActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.webviewRadio = null;
    target.webviewReadingmodeRl = null;
    target.snippetRadio = null;
    target.snippetReadingmodelRl = null;

    // Each anonymous listener captures the activity, so removing it drops that link from the view;
    // the views themselves are then released here.
    webviewRadioClickView.setOnClickListener(null);
    webviewRadioClickView = null;
    webviewReadingmodeRlClickView.setOnClickListener(null);
    webviewReadingmodeRlClickView = null;
    snippetRadioClickView.setOnClickListener(null);
    snippetRadioClickView = null;
    snippetReadingmodelRlClickView.setOnClickListener(null);
    snippetReadingmodelRlClickView = null;
  }
}
