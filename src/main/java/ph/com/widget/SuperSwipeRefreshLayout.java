package ph.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Holds one scrolling child and a footer view. With load-more on, pulling the child up while it
 * can't scroll further shows the footer and reports the pull distance; releasing it past the
 * footer's height starts a load more (onLoadMore), which setLoadMore(false) ends.
 */
public class SuperSwipeRefreshLayout extends FrameLayout {
    private final int mTouchSlop;
    private View mFooterView;
    private OnPushLoadMoreListener mListener;
    private boolean mLoadMoreEnable;
    private boolean mLoading;
    private boolean mPushing;
    private boolean mPushEnable;
    private float mDownY;

    public SuperSwipeRefreshLayout(Context context) {
        this(context, null);
    }

    public SuperSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** There is no pull-down refresh here; the switch is accepted and leaves it off. */
    public void setRefreshEnable(boolean enable) {
    }

    public void setLoadMoreEnable(boolean enable) {
        mLoadMoreEnable = enable;
    }

    /** Shows the footer at the bottom, hidden until the child is pulled up. */
    public void setFooterView(View footerView) {
        if (mFooterView != null) {
            removeView(mFooterView);
        }
        mFooterView = footerView;
        footerView.setVisibility(GONE);
        addView(footerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener listener) {
        mListener = listener;
    }

    /** Sets the loading state; false ends a load more and hides the footer. */
    public void setLoadMore(boolean loadMore) {
        mLoading = loadMore;
        if (mFooterView != null) {
            mFooterView.setVisibility(loadMore ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
            mPushing = false;
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && canPush() && mDownY - ev.getY() > mTouchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int distance = (int) (mDownY - ev.getY());
                if (!mPushing && (!canPush() || distance <= mTouchSlop)) {
                    return true;
                }
                push(distance);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mPushing) {
                    mPushing = false;
                    if (mPushEnable && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        mLoading = true;
                        mListener.onLoadMore();
                    } else {
                        mFooterView.setVisibility(GONE);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    private void push(int distance) {
        if (!mPushing) {
            mPushing = true;
            mPushEnable = false;
            mFooterView.setVisibility(VISIBLE);
            mListener.onPushEnable(false);
        }
        mListener.onPushDistance(Math.max(distance, 0));
        int trigger = Math.max(mFooterView.getHeight(), (int) (48 * getResources().getDisplayMetrics().density));
        boolean enable = distance >= trigger;
        if (enable != mPushEnable) {
            mPushEnable = enable;
            mListener.onPushEnable(enable);
        }
    }

    /** Whether a pull up may start: load-more on, idle, and the child at its end. */
    private boolean canPush() {
        View child = getChildAt(0);
        return mLoadMoreEnable && !mLoading && mListener != null && mFooterView != null
                && child != null && child != mFooterView && !child.canScrollVertically(1);
    }

    public interface OnPushLoadMoreListener {
        void onLoadMore();

        /** distance: how far the child is pulled up, in pixels. */
        void onPushDistance(int distance);

        /** enable: whether releasing now starts a load more. */
        void onPushEnable(boolean enable);
    }
}
