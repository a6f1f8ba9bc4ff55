/*
 * Draws progress in three pieces: a thicker reached line from the left padding, the percentage
 * text, then a thinner unreached line to the right padding. setProgress clamps the value and
 * redraws, onDraw works out positions from the current width on each draw, and onMeasure sizes the
 * height from the text.
 */
package ph.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import ph.com.torverix.R;

/** A thin horizontal progress bar (0-100) with the percentage written at the end of the done part. */
public class NumberProgressBar extends View {
    private final Paint mReachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mUnreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mProgress;

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mReachedPaint.setColor(ContextCompat.getColor(context, R.color.progress_reached));
        mReachedPaint.setStrokeWidth(2 * density);
        mUnreachedPaint.setColor(ContextCompat.getColor(context, R.color.progress_unreached));
        mUnreachedPaint.setStrokeWidth(density);
        mTextPaint.setColor(ContextCompat.getColor(context, R.color.progress_reached));
        mTextPaint.setTextSize(10 * density);
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted height is one and a half text sizes plus vertical padding. At density 2 the
        // text is 20 px, so 30 px plus padding, which resolveSize keeps unless the parent's spec
        // limits it.
        int height = (int) (mTextPaint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = mProgress + "%";
        float textWidth = mTextPaint.measureText(text);
        // A gap a quarter of the text's width sits on each side of the text.
        float gap = textWidth / 4;
        float left = getPaddingLeft();
        // The line length leaves out the text and both gaps, so even at 100% they fit. For a 400
        // px view with no padding and 40 px text, the gaps are 10 and the length is 340. At 50%
        // the reached line ends at 170, the text starts at 180 and the unreached line starts at
        // 230.
        float width = getWidth() - getPaddingRight() - left - textWidth - 2 * gap;
        float reachedEnd = left + width * mProgress / 100f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(left, centerY, reachedEnd, centerY, mReachedPaint);
        // Moving the baseline by half of descent plus ascent centres the text vertically on the
        // lines.
        canvas.drawText(text, reachedEnd + gap, centerY - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        float unreachedStart = reachedEnd + textWidth + 2 * gap;
        canvas.drawLine(unreachedStart, centerY, getWidth() - getPaddingRight(), centerY, mUnreachedPaint);
    }
}
