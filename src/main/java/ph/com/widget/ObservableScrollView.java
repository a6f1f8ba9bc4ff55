package ph.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/** A scroll view that tells its listeners the new vertical scroll offset whenever it scrolls. */
public class ObservableScrollView extends ScrollView {
    private final List<OnScrollListener> mListeners = new ArrayList<>();

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mListeners.add(listener);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (OnScrollListener listener : mListeners) {
            listener.onScroll(t);
        }
    }

    public interface OnScrollListener {
        /** scrollY: the content's vertical scroll offset in pixels. */
        void onScroll(int scrollY);
    }
}
