/*
 * Turns through its children like animation frames. While attached, a main-thread handler reposts
 * a runnable every 300 ms that shows the next child, hides the rest and wraps back to the first.
 * Attaching restarts the cycle at the frame last shown, and detaching or stopTimer() cancels it.
 */
package ph.com.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The loading overlay: shows its children one at a time in turn, like frames, from attach until stopTimer(). */
public class LoopFrameLayout extends FrameLayout {

    private static final long FRAME_MILLIS = 300;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mFrame;

    private final Runnable mNextFrame = new Runnable() {
        @Override
        public void run() {
            showFrame(mFrame + 1);
            mHandler.postDelayed(this, FRAME_MILLIS);
        }
    };

    public LoopFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing any pending post first keeps a re-attach from running two cycles at once, which
        // would turn frames twice as fast.
        stopTimer();
        showFrame(mFrame);
        mHandler.postDelayed(mNextFrame, FRAME_MILLIS);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTimer();
        super.onDetachedFromWindow();
    }

    private void showFrame(int frame) {
        int count = getChildCount();
        // With fewer than two children there is nothing to turn, so visibility and mFrame are left
        // as they are.
        if (count < 2) {
            return;
        }
        // The modulo wraps the index: with three children, frame 3 becomes 0.
        mFrame = frame % count;
        for (int i = 0; i < count; i++) {
            getChildAt(i).setVisibility(i == mFrame ? VISIBLE : INVISIBLE);
        }
    }

    /** Stops turning the frames; the one showing stays. */
    public void stopTimer() {
        mHandler.removeCallbacks(mNextFrame);
    }
}
