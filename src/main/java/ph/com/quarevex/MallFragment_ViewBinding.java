/*
 * Looks up fifteen views in MallFragment's inflated layout, writes each into the matching field,
 * and clears them all again in unbind. Each lookup pairs an id with the field's declared type. No
 * listeners are set here, so unbind only has to null the fields.
 */
package ph.com.quarevex;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import ph.com.torverix.R;
import ph.com.widget.KmMatchWebView;
import ph.com.widget.LimitScrollChildScrollView;

/**
 * Binds the views of MallFragment (its clicks are set in its initView). Construction throws if a
 * required id is missing or has the wrong view type, and the message names the field.
 */
public class MallFragment_ViewBinding implements Unbinder {
  /**
   * Set from construction until unbind, then null; the null is what rejects a second unbind.
   */
  private MallFragment target;

  /**
   * The lookups run in order. If one id is missing, construction throws with the earlier fields
   * already set and the later ones untouched; for example, a missing R.id.tv_error leaves mTvError
   * and every field after it unassigned.
   */
  public MallFragment_ViewBinding(MallFragment target, View source) {
    this.target = target;

    target.limitScrollChildScrollView = Utils.findRequiredViewAsType(source, R.id.mall_scrollview, "field 'limitScrollChildScrollView'", LimitScrollChildScrollView.class);
    // The body and footer web views share a type. Swapping their ids would bind them the wrong way
    // round, and the type check would not catch it.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", KmMatchWebView.class);
    target.mWebViewFoot = Utils.findRequiredViewAsType(source, R.id.webViewfoot, "field 'mWebViewFoot'", KmMatchWebView.class);
    target.mLayoutError = Utils.findRequiredViewAsType(source, R.id.layout_error, "field 'mLayoutError'", LinearLayout.class);
    target.mRetryBtn = Utils.findRequiredViewAsType(source, R.id.btn_retry, "field 'mRetryBtn'", Button.class);
    target.mLayoutHead = Utils.findRequiredViewAsType(source, R.id.layout_head, "field 'mLayoutHead'", LinearLayout.class);
    target.mImgMsg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'mImgMsg'", ImageView.class);
    target.mImgTip = Utils.findRequiredViewAsType(source, R.id.img_tip, "field 'mImgTip'", ImageView.class);
    target.mTvError = Utils.findRequiredViewAsType(source, R.id.tv_error, "field 'mTvError'", TextView.class);
    target.mImgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'mImgHead'", ImageView.class);
    // The view must be an AppCompatTextView or a subclass of it, otherwise construction throws
    // with a message naming mTextTitle.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", AppCompatTextView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.adRoot = Utils.findRequiredViewAsType(source, R.id.adRoot, "field 'adRoot'", LinearLayout.class);
    target.floatView = Utils.findRequiredViewAsType(source, R.id.floatView, "field 'floatView'", RelativeLayout.class);
    target.voteImage = Utils.findRequiredViewAsType(source, R.id.voteImage, "field 'voteImage'", ImageView.class);
  }

  @Override
  public void unbind() {
    MallFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so any later unbind call fails the guard above.
    this.target = null;

    // After this the fragment must not use these fields until a new binding is made, since each
    // one is null.
    target.limitScrollChildScrollView = null;
    target.mWebView = null;
    target.mWebViewFoot = null;
    target.mLayoutError = null;
    target.mRetryBtn = null;
    target.mLayoutHead = null;
    target.mImgMsg = null;
    target.mImgTip = null;
    target.mTvError = null;
    target.mImgHead = null;
    target.mTextTitle = null;
    target.mRefreshLayout = null;
    target.adRoot = null;
    target.floatView = null;
    target.voteImage = null;
  }
}
