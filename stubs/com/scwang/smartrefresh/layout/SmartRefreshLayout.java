package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Small replacement for SmartRefreshLayout: pulling the content down while it can't scroll up starts a
 * refresh, pulling it up while it can't scroll down (with a load-more listener) a load more;
 * finishRefresh and finishLoadMore end them.
 */
public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {

    private final int mTouchSlop;
    private OnRefreshListener mListener;
    private OnLoadMoreListener mLoadMoreListener;
    private boolean mRefreshing;
    private float mDownY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    public RefreshLayout finishRefresh(boolean success) {
        mRefreshing = false;
        return this;
    }

    public RefreshLayout finishLoadMore() {
        mRefreshing = false;
        return this;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownY = ev.getY();
        }
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull(ev) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int pull = ev.getActionMasked() == MotionEvent.ACTION_UP ? pull(ev) : 0;
        if (pull != 0) {
            mRefreshing = true;
            if (pull < 0) {
                mLoadMoreListener.onLoadMore(this);
            } else if (mListener != null) {
                mListener.onRefresh(this);
            }
        }
        return true;
    }

    /** 1: pulled down at the top; -1: pulled up at the bottom, with a load-more listener; else 0. */
    private int pull(MotionEvent ev) {
        View content = getChildAt(0);
        float dy = ev.getY() - mDownY;
        int direction = dy > mTouchSlop ? 1 : dy < -mTouchSlop && mLoadMoreListener != null ? -1 : 0;
        return mRefreshing || (content != null && content.canScrollVertically(-direction)) ? 0 : direction;
    }
}
