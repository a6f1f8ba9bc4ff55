/*
 * Checks a delayed notification from start to end under Robolectric. Enqueuing schedules an alarm
 * for the delay after the elapsed-realtime clock. Handing the alarm's saved intent to the receiver
 * posts the notification, and removing the notification by id leaves no alarm.
 */
package com.galdenix.android.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.SystemClock;

import com.galdenix.android.internal.data.local.NotificationInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class DelayNotificationTest {

    @Test
    public void delayedNotificationShowsWhenItsAlarmFires() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        NotificationInfo info = new NotificationInfo();
        info.setId("n1");
        info.setTitle("Reminder");
        info.setContent("Read the news");
        // The expected trigger time is built from the same elapsed-realtime clock that the
        // scheduled alarm is checked against, so a 60 000 ms delay must give now + 60 000.
        long now = SystemClock.elapsedRealtime();
        DelayNotificationManager.getInstance(app).enqueue(new DelayedNotification<>(info, 60_000));

        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(now + 60_000, alarm.getTriggerAtMs());
        // The receiver is called directly with the intent that the alarm's pending intent holds,
        // instead of waiting for the shadow alarm to fire.
        new DelayNotificationReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        // The notification is looked up under "n1".hashCode(), so the test expects the
        // notification id to come from the string id's hash.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("n1".hashCode());
        assertEquals("Reminder", shown.extras.getString(Notification.EXTRA_TITLE));

        // Once "n1" is removed, no scheduled alarm may remain, so removal must cancel the alarm
        // set for that id.
        DelayNotificationManager.getInstance(app).remove("n1");
        assertNull(alarms.getNextScheduledAlarm());
    }
}
