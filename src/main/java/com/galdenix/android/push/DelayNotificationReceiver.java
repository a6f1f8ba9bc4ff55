/*
 * Handles the broadcast for a delayed notification. It reads a
 * DelayedNotification<NotificationInfo> from the intent and drops it when the payload, its data or
 * its id is missing. It then makes sure the notification channel exists and posts the notification
 * through the system notification service.
 */
package com.galdenix.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.galdenix.android.internal.data.local.NotificationInfo;
import com.galdenix.android.utils.JsonUtils;
import com.google.gson.reflect.TypeToken;

/**
 * Shows a delayed notification when its alarm fires; key_data holds it as JSON.
 */
public class DelayNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A parameterized TypeToken is needed because DelayedNotification's type argument is
        // erased at runtime.
        DelayedNotification<NotificationInfo> notification = JsonUtils.fromJson(intent.getStringExtra("key_data"),
                TypeToken.getParameterized(DelayedNotification.class, NotificationInfo.class).getType());
        if (notification == null || notification.getData() == null || notification.getData().getId() == null) {
            return;
        }
        NotificationInfo info = notification.getData();
        // The receiver may run in a freshly started process, so the channel is created here before
        // the builder refers to CHANNEL_ID.
        PushManager.getInstance().init(context);
        Notification.Builder builder = Build.VERSION.SDK_INT >= 26
                ? new Notification.Builder(context, PushManager.CHANNEL_ID) : new Notification.Builder(context);
        builder.setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(info.getTitle())
                .setContentText(info.getContent())
                .setAutoCancel(true);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager != null) {
            // The id's hashCode is the notification id, so a second broadcast with the same id
            // replaces the shown notification instead of adding another.
            manager.notify(info.getId().hashCode(), builder.build());
        }
    }
}
