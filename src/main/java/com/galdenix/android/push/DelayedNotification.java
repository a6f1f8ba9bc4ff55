/*
 * Generic wrapper pairing a payload with timing. delayTime is set at construction, while
 * triggerTime and retryCount start at 0 and are filled in through setters.
 */
package com.galdenix.android.push;

/**
 * A notification shown after delayTime ms; triggerTime is on the elapsedRealtime clock.
 */
public class DelayedNotification<T> {
    private T data;
    private long delayTime;
    private long triggerTime;
    private long retryCount;

    /**
     * The type of data is erased at runtime, so code reading this class from JSON must name T, as
     * DelayNotificationReceiver does.
     */
    public DelayedNotification(T data, long delayTime) {
        this.data = data;
        this.delayTime = delayTime;
    }

    public T getData() {
        return data;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }

    public long getTriggerTime() {
        return triggerTime;
    }

    public void setTriggerTime(long triggerTime) {
        this.triggerTime = triggerTime;
    }

    public long getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }
}
