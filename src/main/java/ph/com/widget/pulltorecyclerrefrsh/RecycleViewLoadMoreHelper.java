package ph.com.widget.pulltorecyclerrefrsh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ph.com.torverix.R;

/**
 * Asks for the next page when a list is scrolled down to its end. The state (setPullUpLoading) is
 * 0 idle, 1 loading or 2 no more pages; it shows in a footer when the list's adapter is a
 * RecyclerAdapterWithHF. A page is asked for only while enabled and idle.
 */
public class RecycleViewLoadMoreHelper {
    private final TextView mFooter;
    private OnScrollBottomListener mListener;
    private String mNoMoreText;
    private boolean mEnabled;
    private int mState;

    public RecycleViewLoadMoreHelper(RecyclerView recyclerView, Context context) {
        mFooter = new TextView(context);
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        mFooter.setPadding(padding, padding, padding, padding);
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setVisibility(View.GONE);
        if (recyclerView.getAdapter() instanceof RecyclerAdapterWithHF) {
            ((RecyclerAdapterWithHF) recyclerView.getAdapter()).addFooter(mFooter);
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                if (dy > 0 && mEnabled && mState == 0 && mListener != null && !rv.canScrollVertically(1)) {
                    setPullUpLoading(1);
                    mListener.onScrollBottom();
                }
            }
        });
    }

    public void setNoMoreStories(String text) {
        mNoMoreText = text;
    }

    public void setOnScrollBottomListener(OnScrollBottomListener listener) {
        mListener = listener;
    }

    /** Turns paging on or off; noMore starts it in the no-more state. */
    public void enableLoadMore(boolean enable, boolean noMore) {
        mEnabled = enable;
        setPullUpLoading(noMore ? 2 : 0);
    }

    public void setPullUpLoading(int state) {
        mState = state;
        if (state == 1) {
            mFooter.setText(R.string.load_more_loading);
        } else if (state == 2) {
            mFooter.setText(mNoMoreText);
        }
        mFooter.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    public interface OnScrollBottomListener {
        void onScrollBottom();
    }
}
