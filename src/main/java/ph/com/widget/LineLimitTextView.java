package ph.com.widget;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** A text view that, after each layout, tells its listeners how many lines its text takes and whether it is cut. */
public class LineLimitTextView extends AppCompatTextView {

    /** Told the number of lines the text takes. */
    public interface OnLinesLimitListener {
        void onLinesLimit(int lineCount);
    }

    /** Told whether the text needs more lines than the view shows. */
    public interface OverLinesListener {
        void onOverLines(boolean overLines);
    }

    private OnLinesLimitListener mOnLinesLimitListener;
    private OverLinesListener mOverLinesListener;

    public LineLimitTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnLinesLimitListener(OnLinesLimitListener listener) {
        mOnLinesLimitListener = listener;
    }

    public void setOverLinesListener(OverLinesListener listener) {
        mOverLinesListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        if (layout == null || layout.getLineCount() == 0) {
            return;
        }
        int lines = layout.getLineCount();
        if (mOnLinesLimitListener != null) {
            mOnLinesLimitListener.onLinesLimit(lines);
        }
        if (mOverLinesListener != null) {
            mOverLinesListener.onOverLines(layout.getEllipsisCount(lines - 1) > 0);
        }
    }
}
