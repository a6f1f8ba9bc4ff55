package com.galdenix.android.creative;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galdenix.android.R;
import com.galdenix.android.TDLog;
import com.galdenix.android.push.PushManager;

/**
 * <p>
 * {@link TDCreativeLayout} help handle one event: click on one or multi other view, And the  container can handle click event.
 * <p> code example:
 *   <pre class="prettyprint">
 *   &lt;com.galdenix.android.creative.TDCreativeLayout
 *         android:id="@+id/adContainer"
 *         app:td_placement_id="YOUR_PLACEMENT_ID"
 *         android:layout_width="match_parent"
 *         android:layout_height="180dp"&gt;
 *         &lt;ImageView
 *             android:id="@+id/adImage_1"
 *             app:TDCreativeLayout_placement_id="YOUR_PLACEMENT_ID"
 *             android:layout_width="wrap_content"
 *             android:layout_height="match_parent"
 *             android:scaleType="fitCenter"
 *             app:layout_constraintStart_toStartOf="parent"
 *             app:layout_constraintTop_toTopOf="parent" /&gt;
 *         &lt;ImageView
 *             android:id="@+id/adImage_2"
 *             app:TDCreativeLayout_placement_id="YOUR_PLACEMENT_ID"
 *             android:layout_width="wrap_content"
 *             android:layout_height="match_parent"
 *             android:scaleType="fitCenter"
 *             app:layout_constraintEnd_toEndOf="parent"
 *             app:layout_constraintTop_toTopOf="parent" /&gt;
 *         &lt;ImageView
 *             android:id="@+id/adImage_3"
 *             app:TDCreativeLayout_placement_id="YOUR_PLACEMENT_ID"
 *             android:layout_width="wrap_content"
 *             android:layout_height="match_parent"
 *             android:scaleType="fitCenter"
 *             app:layout_constraintEnd_toEndOf="parent"
 *             app:layout_constraintStart_toEndOf="@+id/adImage_1"
 *             app:layout_constraintTop_toTopOf="parent" /&gt;
 *   &lt;/com.galdenix.android.creative.TDCreativeLayout&gt;
 *   </pre>
 */
public class TDCreativeLayout extends FrameLayout {
    private String mPlacementId = "";
    protected InnerCreativeViewDelegate mCreativeViewDelegate;
    private boolean isChildClick = false;

    public TDCreativeLayout(Context context) {
        this(context,null);
    }

    public TDCreativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every generateLayoutParams variant returns CreativeLayoutParams, so onLayout can read a
     * placement id from each child.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new CreativeLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new CreativeLayoutParams(p);
    }

    public TDCreativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Push setup runs before the delegate is created, and it runs again for every layout
        // instance.
        PushManager.getInstance().init(context);
        mCreativeViewDelegate = new InnerCreativeViewDelegate(this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TDCreativeLayout);
        if (a != null) {
            mPlacementId = a.getString(R.styleable.TDCreativeLayout_td_placement_id);
            // A missing attribute is stored as "" rather than null, so the XML path never leaves
            // mPlacementId null.
            if (TextUtils.isEmpty(mPlacementId)) {
                mPlacementId = "";
            }
            a.recycle();
        }
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new CreativeLayoutParams(getContext(), attrs);
    }

    public String getPlacementId() {
        return mPlacementId;
    }

    public void load() {
        loadCreative();
    }

    /**
     * With no placement id nothing is requested, and only an error is logged.
     */
    public void loadCreative() {
        if (TextUtils.isEmpty(mPlacementId)) {
            TDLog.e("placement id is empty!");
            return;
        }
        loadCreative(CreativeRequest.builder().placementId(mPlacementId).build());
    }

    public void loadCreative(CreativeRequest request) {
        mCreativeViewDelegate.loadCreative(request);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subclasses that return true from isInterceptStatistic() take over show and close
        // reporting themselves.
        if (!isInterceptStatistic()) {
            mCreativeViewDelegate.performShow();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!isInterceptStatistic()) {
            mCreativeViewDelegate.performClosed();
        }
    }

    protected boolean isInterceptStatistic() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs on every layout pass. The first child with a non-empty placement id wins, replaces
        // the layout's own id and gets a new click listener. Later children are not checked.
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            if (params instanceof CreativeLayoutParams) {
                CreativeLayoutParams lp = (CreativeLayoutParams) params;
                if (!TextUtils.isEmpty(lp.getPlacementId())) {
                    mPlacementId = lp.getPlacementId();
                    isChildClick = true;
                    child.setOnClickListener(new CreativeClickListener(this));
                    break;
                }
            }
        }
    }

    @Override
    public boolean performClick() {
        // Without a clickable child, a click on the container opens offer index 0. Otherwise it
        // falls back to the standard View click handling.
        if (!isChildClick) {
            return mCreativeViewDelegate.performClick(0);
        }
        return super.performClick();
    }

    public void setCreativeViewListener(CreativeViewListener listener) {
        mCreativeViewDelegate.setCreateListener(listener);
    }

    public void setPlacementId(String mPlacementId) {
        this.mPlacementId = mPlacementId;
    }
}
