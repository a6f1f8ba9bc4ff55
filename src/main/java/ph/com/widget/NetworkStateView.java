package ph.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import ph.com.torverix.R;

/**
 * Shows the state of a list's data. State 0 shows the content (the children given in the layout);
 * state 1 the network error (tryRefresh; its busy variant net_busy with tryRefresh1); state 2 the
 * empty state (sing_in, bringHome).
 */
public class NetworkStateView extends FrameLayout {
    private final SparseArray<View> mStateViews = new SparseArray<>();
    private int mState;

    public NetworkStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The view of state 1 or 2, made on first use so its buttons can be set up before it shows. */
    public View getView(int state) {
        View view = mStateViews.get(state);
        if (view == null) {
            int layout = state == 1 ? R.layout.view_state_error : R.layout.view_state_empty;
            view = LayoutInflater.from(getContext()).inflate(layout, this, false);
            view.setVisibility(state == mState ? VISIBLE : GONE);
            addView(view);
            mStateViews.put(state, view);
        }
        return view;
    }

    /** Shows one state; state 1 starts as the plain network error, not the busy variant. */
    public void setViewState(int state) {
        mState = state;
        if (state != 0) {
            getView(state);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int index = mStateViews.indexOfValue(child);
            boolean shown = index < 0 ? state == 0 : mStateViews.keyAt(index) == state;
            child.setVisibility(shown ? VISIBLE : GONE);
        }
        if (state == 1) {
            View error = getView(1);
            error.findViewById(R.id.liner_net_error).setVisibility(VISIBLE);
            error.findViewById(R.id.net_busy).setVisibility(GONE);
        }
    }
}
