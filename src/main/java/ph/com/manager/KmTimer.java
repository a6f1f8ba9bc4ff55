package ph.com.manager;

import android.os.SystemClock;

/** Measures how long a page stays visible, in seconds; time while paused is not counted. */
public class KmTimer {
    private long mStartedAt;
    private long mCountedMs;
    private boolean mRunning;

    /** Starts counting again from zero. */
    public synchronized void startTimer() {
        mCountedMs = 0;
        mStartedAt = SystemClock.elapsedRealtime();
        mRunning = true;
    }

    public synchronized void pauseTimer() {
        if (mRunning) {
            mCountedMs += SystemClock.elapsedRealtime() - mStartedAt;
            mRunning = false;
        }
    }

    /** Counts on after a pause. */
    public synchronized void resumeTimer() {
        if (!mRunning) {
            mStartedAt = SystemClock.elapsedRealtime();
            mRunning = true;
        }
    }

    public synchronized void stopTimer() {
        mRunning = false;
        mCountedMs = 0;
    }

    /** Seconds counted since the last start. */
    public synchronized long getCount() {
        long ms = mCountedMs + (mRunning ? SystemClock.elapsedRealtime() - mStartedAt : 0);
        return ms / 1000;
    }
}
