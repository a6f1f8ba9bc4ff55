/*
 * Schedules delayed notifications as AlarmManager broadcasts to DelayNotificationReceiver, with
 * each notification carried in the intent as JSON. enqueue sets the trigger time on the
 * elapsed-realtime clock, keeps the item in a list and schedules the alarm. remove cancels an
 * alarm by rebuilding a matching PendingIntent from the notification id. The single instance holds
 * the application context when there is one.
 */
package com.galdenix.android.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.galdenix.android.TDLog;
import com.galdenix.android.internal.data.local.NotificationInfo;
import com.galdenix.android.statistic.ErrorReporter;

import java.util.ArrayList;
import java.util.List;

public class DelayNotificationManager implements NotificationQueue<DelayedNotification<NotificationInfo>> {
    private Context mContext;
    /**
     * Filled by enqueue; remove cancels alarms without changing this list.
     */
    private List<DelayedNotification<NotificationInfo>> pendingNotifications = new ArrayList<DelayedNotification<NotificationInfo>>();

    private DelayNotificationManager(Context context) {
        // Using the application context keeps the singleton from holding an Activity; the passed
        // context is the fallback when none is returned.
        mContext = context.getApplicationContext();
        if (mContext == null) {
            mContext = context;
        }
    }

    private void scheduleAlarm(DelayedNotification<NotificationInfo> delayedNotification) {
        if (delayedNotification == null || delayedNotification.getData() == null) {
            TDLog.e("Delay notification data is NULL!!");
            return;
        }
        // The count goes up before serialization, so the JSON carries the new value: a first
        // schedule turns 0 into 1.
        long retryCount = delayedNotification.getRetryCount() + 1;
        delayedNotification.setRetryCount(retryCount);

        final AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(getContext(), DelayNotificationReceiver.class);
        intent.putExtra("key_data", new Gson().toJson(delayedNotification));
        // The request code is the id's hashCode, so scheduling the same id again replaces its
        // pending alarm. FLAG_UPDATE_CURRENT also replaces the serialized extras; FLAG_IMMUTABLE
        // is required from Android 12.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(),
                (delayedNotification.getData()).getId().hashCode(),
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (alarmManager == null) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The trigger time is on the elapsedRealtime clock, matching ELAPSED_REALTIME_WAKEUP.
            // From Android 6 the exact-while-idle call lets the alarm fire during Doze, and older
            // versions use plain set.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayedNotification.getTriggerTime(), pendingIntent);
        } else {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, delayedNotification.getTriggerTime(), pendingIntent);
        }
        // The report carries a fresh NotificationInfo holding only the id and is sent right after
        // scheduling.
        NotificationInfo info = new NotificationInfo();
        info.setId((delayedNotification.getData()).getId());

        ErrorReporter.reportNotificationEvent(info, "shown");
    }

    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance;
     * only the first caller's context is used.
     */
    private static volatile DelayNotificationManager mManager = null;
    public static DelayNotificationManager getInstance(Context context) {
        if (mManager == null) {
            synchronized (DelayNotificationManager.class) {
                if (mManager == null) {
                    mManager = new DelayNotificationManager(context);
                }
            }
        }
        return mManager;
    }

    public void enqueue(DelayedNotification<NotificationInfo> delayedNotification) {
        if (delayedNotification == null || delayedNotification.getData() == null) {
            TDLog.e("Delay notification data is NULL!!");
            return;
        }

        final long delayTime = delayedNotification.getDelayTime();
        // For example, an elapsedRealtime of 50000 and a delay of 5000 give a trigger time of
        // 55000 ms since boot.
        delayedNotification.setTriggerTime(SystemClock.elapsedRealtime() + delayTime);
        delayedNotification.setDelayTime(delayTime);

        pendingNotifications.add(delayedNotification);
        scheduleAlarm(delayedNotification);
    }

    protected Context getContext() {
        return this.mContext;
    }

    public void remove(String notificationId) {
        if (TextUtils.isEmpty(notificationId)) {
            TDLog.e("notification key is NULL!!");
            return;
        }

        final AlarmManager alarmManager = (AlarmManager) getContext().getSystemService(Context.ALARM_SERVICE);
        final Intent intent = new Intent(mContext, DelayNotificationReceiver.class);
        // Uses the same component and request code as scheduleAlarm; extras take no part in
        // PendingIntent matching, so this intent finds the scheduled alarm.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, notificationId.hashCode(), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (alarmManager == null) {
            return;
        }
        alarmManager.cancel(pendingIntent);
    }
}
