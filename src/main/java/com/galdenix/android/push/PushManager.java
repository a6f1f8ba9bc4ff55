/*
 * Process-wide singleton whose init creates the notification channel on Android 8.0 and later.
 * Once a call with a non-null context has run, later calls return at once.
 */
package com.galdenix.android.push;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

/**
 * Sets up what the SDK's notifications need: their channel.
 */
public final class PushManager {
    static final String CHANNEL_ID = "galdenix";
    private static final PushManager INSTANCE = new PushManager();
    private volatile boolean initialized;

    private PushManager() {
    }

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // A null context leaves initialized false, so a later call can still create the channel.
        if (initialized || context == null) {
            return;
        }
        initialized = true;
        // Notification channels exist only from API 26, and older versions post without one.
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Notifications",
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }
}
