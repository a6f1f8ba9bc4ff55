/*
 * Places tag views in rows from left to right and starts a new row when the next tag would pass
 * the right padding. The spacing value separates tags both within a row and between rows.
 * onMeasure and onLayout apply the same wrapping rule, so each tag lands in the row that was
 * measured for it. Each tag's taps go to the one listener field, which is read at tap time.
 */
package ph.com.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/** Lays out tags left to right, wrapping to a new row when one is full, and hands their taps to one listener. */
public class TagContainerLayout extends ViewGroup {

    /**
     * An 8dp gap in pixels, for example 16 at density 2.
     */
    private final int mSpacing;
    private TagTextView.OnTagClickListener mOnTagClickListener;

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) (8 * getResources().getDisplayMetrics().density);
    }

    public void setOnTagClickListener(TagTextView.OnTagClickListener listener) {
        mOnTagClickListener = listener;
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /** Adds a tag at the end; a tap reports its position and text to the listener set at that time. */
    public void addTag(String text) {
        TagTextView tag = new TagTextView(getContext(), text);
        // The listener and indexOfChild are read when the tap happens. A listener set after addTag
        // still works, and the position reflects any tags removed since.
        tag.setOnClickListener(v -> {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagClick(tag, indexOfChild(tag), text);
            }
        });
        tag.setOnLongClickListener(v -> {
            if (mOnTagClickListener != null) {
                mOnTagClickListener.onTagLongClick(tag, indexOfChild(tag), text);
            }
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
        addView(tag, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width limit, every tag stays on a single row.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            maxWidth = Integer.MAX_VALUE;
        }
        int x = 0;
        int rowsHeight = 0;
        int rowHeight = 0;
        int widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int w = child.getMeasuredWidth();
            // The x > 0 test keeps a tag wider than the row on a row of its own instead of
            // wrapping before the first tag. Worked example with maxWidth 200 and spacing 8:
            // widths 100, 90 and 50 give x = 108, then 206, and the third tag wraps because 206 +
            // 50 > 200.
            if (x > 0 && x + w > maxWidth) {
                rowsHeight += rowHeight + mSpacing;
                x = 0;
                rowHeight = 0;
            }
            x += w + mSpacing;
            // The trailing gap is dropped, so widest is 198 in that example, not 206.
            widest = Math.max(widest, x - mSpacing);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        int width = widest + getPaddingLeft() + getPaddingRight();
        int height = rowsHeight + rowHeight + getPaddingTop() + getPaddingBottom();
        // resolveSize caps the wanted size at an AT_MOST limit and uses an EXACTLY spec as given.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // The same limit as maxWidth, expressed in child coordinates that start at the left
        // padding.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            if (x > getPaddingLeft() && x + w > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + mSpacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + w, y + child.getMeasuredHeight());
            x += w + mSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }
}
