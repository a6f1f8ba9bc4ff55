package ph.com.manager;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import ph.com.landerix.NewsVersion;
import ph.com.torverix.R;

/**
 * Offers the newer version that the global config announces (NewsVersion) as a notification
 * that opens its download page.
 */
public class AppUpdateManager {
    private static final String CHANNEL = "app_update";
    private static final int NOTIFICATION_ID = 1;

    /** Shows the offer when the announced version code is above the installed one. */
    public static void checkUpdate() {
        Context context = AppVersionManager.getContext();
        NewsVersion version = NewsVersion.get();
        if (context == null || version.getVersion_code() <= AppVersionManager.getVersionCode()
                || TextUtils.isEmpty(version.getUrl())) {
            return;
        }
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL,
                    context.getString(R.string.app_update_channel), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent open = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
        PendingIntent pending = PendingIntent.getActivity(context, 0, open,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager.notify(NOTIFICATION_ID, new NotificationCompat.Builder(context, CHANNEL)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(context.getString(R.string.app_update_title, version.getVersion_name()))
                .setContentText(version.getContent())
                .setContentIntent(pending)
                .setOnlyAlertOnce(true)
                .setAutoCancel(true)
                .build());
    }

    /** Takes the offer away. */
    public static void unShow() {
        Context context = AppVersionManager.getContext();
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }
}
