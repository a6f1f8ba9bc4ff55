package ph.com.ixtero.retry;

/**
 * How a request retries a network failure: each try waits at most the current timeout, and each
 * retry grows the timeout by timeout * backoffMultiplier, up to maxRetries retries.
 */
public class DefaultRetryPolicy {
    private int mCurrentTimeoutMs;
    private int mRetryCount;
    private final int mMaxRetries;
    private final float mBackoffMultiplier;

    public DefaultRetryPolicy(int initialTimeoutMs, int maxRetries, float backoffMultiplier) {
        mCurrentTimeoutMs = initialTimeoutMs;
        mMaxRetries = maxRetries;
        mBackoffMultiplier = backoffMultiplier;
    }

    public int getCurrentTimeout() {
        return mCurrentTimeoutMs;
    }

    /** Counts one more try; false when no retry is left. */
    public boolean retry() {
        mRetryCount++;
        mCurrentTimeoutMs += (int) (mCurrentTimeoutMs * mBackoffMultiplier);
        return mRetryCount <= mMaxRetries;
    }
}
