/*
 * Draws a grey ring inset by half the stroke width, a red arc from the top that sweeps
 * progress/100 of a turn, and the number centred; setProgress clamps and redraws.
 */
package com.wowo.kjt.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** Stand-in for the reward ring widget: holds a progress of 0-100, drawn as a ring around its number. */
public class RoundNumberProgressBar extends View {

    private final Paint mTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private volatile int mProgress;

    public RoundNumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mTrackPaint.setStyle(Paint.Style.STROKE);
        mTrackPaint.setStrokeWidth(3 * density);
        mTrackPaint.setColor(0xFFE0E0E0);
        mRingPaint.set(mTrackPaint);
        mRingPaint.setColor(0xFFE9262E);
        mTextPaint.setColor(0xFF333333);
        mTextPaint.setTextSize(11 * density);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return mProgress;
    }

    /** Sets the progress, kept within 0-100; may be called from any thread. */
    public void setProgress(int progress) {
        mProgress = Math.max(0, Math.min(100, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = mTrackPaint.getStrokeWidth() / 2;
        mOval.set(getPaddingLeft() + inset, getPaddingTop() + inset,
                getWidth() - getPaddingRight() - inset, getHeight() - getPaddingBottom() - inset);
        canvas.drawOval(mOval, mTrackPaint);
        canvas.drawArc(mOval, -90, 360f * mProgress / 100, false, mRingPaint);
        float baseline = mOval.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(String.valueOf(mProgress), mOval.centerX(), baseline, mTextPaint);
    }
}
