package com.galdenix.android.push;

/**
 * Queue of notifications waiting to be shown.
 */
public interface NotificationQueue<T> {
    void enqueue(T notification);

    void remove(String notificationId);
}
