package ph.com.widget.pulltorefresh;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import ph.com.torverix.R;

/**
 * Holds a list (its child in the layout) under a header line that shows the refreshing text while
 * refreshing. Pulling the list down while it is at its top refreshes; pulling it up while it is at
 * its end asks for more.
 */
public class RefreshRecyclerLayout extends LinearLayout {
    private final TextView mHeader;
    private final int mTouchSlop;
    private RefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;

    public RefreshRecyclerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeader = new TextView(context);
        int padding = (int) (8 * getResources().getDisplayMetrics().density);
        mHeader.setPadding(padding, padding, padding, padding);
        mHeader.setGravity(Gravity.CENTER);
        mHeader.setText(R.string.refreshing);
        mHeader.setVisibility(GONE);
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnRefreshListener(RefreshListener listener) {
        mListener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        mHeader.setVisibility(refreshing ? VISIBLE : GONE);
    }

    public void setRefreshingText(String text) {
        mHeader.setText(text);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP && mListener != null) {
            int pull = pull(ev);
            if (pull > 0) {
                setRefreshing(true);
                mListener.onRefresh();
            } else if (pull < 0) {
                mListener.onLoadMore();
            }
        }
        return true;
    }

    /** 1 for a pull down at the list's top, -1 for a pull up at its end, else 0. */
    private int pull(MotionEvent ev) {
        View content = getChildCount() > 1 ? getChildAt(1) : null;
        float dy = ev.getY() - mDownY;
        if (mRefreshing || content == null || Math.abs(dy) <= mTouchSlop) {
            return 0;
        }
        if (dy > 0) {
            return content.canScrollVertically(-1) ? 0 : 1;
        }
        return content.canScrollVertically(1) ? 0 : -1;
    }
}
