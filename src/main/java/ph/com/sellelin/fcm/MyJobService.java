/*
 * Runs as the FirebaseJobDispatcher job scheduled for each accepted push, receiving the Bundle
 * built in MyFirebaseMessagingService. The "type", "picture" and "picture_type" extras choose the
 * activity opened on tap and the notification style. Pictures are downloaded on a ThreadManager
 * thread, which then posts the notification through showNormalNotify or showBigPicNotify.
 * Separately, a single-thread executor fetches the advertising ID and requests each
 * impression-tracking URL. The static sNotificationId serves as both the notification ID and the
 * PendingIntent request code across all jobs, so each post gets its own slot.
 */
package ph.com.sellelin.fcm;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.djt.ads.R;
import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import ph.com.manager.ThreadManager;
import ph.com.torverix.KmApplication;
import ph.com.ui.MainActivity;
import ph.com.ui.OpenAppActivity;
import ph.com.ui.TorveRixActivity;
import ph.com.beldelix.DeviceUtil;
import ph.com.beldelix.UriGenerater;

/**
 * Service to handle Firebase JobDispatcher.
 */

public class MyJobService extends JobService {


    private static final String TAG = "MyJobService";

    /**
     * Overwritten by every sendNotification call; the initial value is never used for routing.
     */
    private String messageType = "News";
    /**
     * Both channel constants hold the same string, so normal and big-picture notifications share
     * one channel.
     */
    public static final String NOTIFICATION_CHANNEL_ID_BIG_PIC = "default_notification_channel_name";
    public static final String  NOTIFICATION_CHANNEL_ID ="default_notification_channel_name";
    private Context mContext;
    private NotificationManager notificationManager = null;
    /**
     * Static, so the counter runs on across job instances. It starts at 2 and is read for the
     * PendingIntent request code, then incremented by the notify call that follows.
     */
    private static int sNotificationId = 2;

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        mContext = this;

        Bundle data = jobParameters.getExtras();

        if (data != null) {
            String title = data.getString("title");
            String content = data.getString("content");

            // Built from the body text. It is only attached as intent data on the type "0" path.
            Uri uri = UriGenerater.generateUri(content, true);
            // A null title skips the notification, but the impression task below still runs for
            // the same extras.
            if (title != null) {
                sendNotification(title, uri, data);
            }

            // shutdown after execute lets the one queued task finish and then releases the thread;
            // the job does not wait for it.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(() -> {
                try {
                    // This lookup blocks and is not allowed on the main thread, hence the
                    // executor. Any failure here, such as missing Play services, is printed and no
                    // impression URL is requested.
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(getApplicationContext());

                    Log.e("MainActivity", "adid:  " + adInfo.getId());


                    String track_impression_url = data.getString("track_impression_url");
                    Log.e("track_impression_url", "track_impression_url==>" + track_impression_url);
                    observedTrackImpressionUrl(track_impression_url, adInfo.getId(), DeviceUtil.getDeviceId(), DeviceUtil.getIP(KmApplication.getContext()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            });
            executor.shutdown();
        }
        // false tells the dispatcher the work is done at once. The download and tracking threads
        // started above are not tracked by the job, and onStopJob has nothing to cancel.
        return false;
    }

    private void observedTrackImpressionUrl(String track_impression_url, String id, String deviceId, String ip) {
        if (!TextUtils.isEmpty(track_impression_url)) {
            String[] url_array = track_impression_url.split(",");
            for (String s1 : url_array) {
                // String.replace throws NullPointerException when a replacement is null. That
                // would end the loop, and the exception is caught by the onStartJob task.
                String u = s1.replace("_APP_DEVICEID_", deviceId)//
                        .replace("_IDFA_", id)//
                        .replace("_OS_", "android")//
                        .replace("_TIMESTAMP_", System.currentTimeMillis() / 1000 + "")//
                        .replace("_IP_", ip);

                // The request counts once the stream opens; nothing is read. A failing URL is
                // printed and the loop moves on to the next one.
                try {
                    // 曝光
                    new URL(u).openConnection().getInputStream().close();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @SuppressLint("ServiceCast")

    private void sendNotification(String title, Uri uri, Bundle data) {

        // The two-argument getString falls back to "" for both a missing and a null value, so
        // trim() cannot fail.
        String pic = data.getString("picture", "").trim();
        String picType = data.getString("picture_type", "");
        // Only "0" selects the TorveRix branch; any other value, present or not, takes the H5
        // branch below.
        messageType = data.getString("type", "0");//是否是SnippetNews （0 表示SnippetNews，1表示H5）
        // When "text" is absent, the empty default reaches setSubText in the big-picture
        // notification.
        String text = data.getString("text", "");

        if ("0".equals(messageType)) {
            // Tapping opens TorveRixActivity. IsFromPush and the click-tracking URL travel as
            // extras for that activity to read.
            Intent intent = new Intent(mContext, TorveRixActivity.class);
            if (uri != null){
                intent.setData(uri);
            }

            Bundle extras = new Bundle();
            extras.putBoolean("IsFromPush", true);
            extras.putString("IsFromPushTitle", title);
            extras.putString("track_click_url", data.getString("track_click_url"));
            intent.putExtras(extras);


            // For TorveRix, picture_type "1" gives a big picture and everything else a small
            // large-icon; with no picture there is no download.
            if (TextUtils.isEmpty(pic)) {
                showNormalNotify(intent, title, null);
            } else {
                // An empty picture_type is treated like "2" on this path.
                if (TextUtils.isEmpty(picType)) {
                    downLoadSmallIcon(intent, title, pic);
                } else {
                    switch (picType) {
                        case "2":
                            downLoadSmallIcon(intent, title, pic);
                            break;
                        case "1":
                            downLoadBigPicNotify(intent, title, pic,text);
                            break;
                        default:
                            downLoadSmallIcon(intent, title, pic);
                            break;
                    }
                }
            }

        } else {
            // For non-"0" types, an empty "url" opens MainActivity with isPush and title extras;
            // any URL opens OpenAppActivity instead. Both get the same notifyH5 extras.
            String jumpTitle = data.getString("jump_title", "");
            String jumpUrl = data.getString("url", "");
            Intent intent;
            if (TextUtils.isEmpty(jumpUrl)) {
                intent = new Intent(mContext, MainActivity.class);
                intent.putExtra("isPush", true);
                intent.putExtra("title", title);
            } else {
                intent = new Intent(mContext, OpenAppActivity.class);
            }
            Bundle extras = new Bundle();
            extras.putString("action", "notifyH5");
            extras.putString("JumpTitle", jumpTitle);
            extras.putString("JumpUrl", jumpUrl);
            extras.putString("title", title);
            extras.putString("track_click_url", data.getString("track_click_url"));

            intent.putExtras(extras);

            // This path defaults to the big picture: only picture_type "2" gives a large icon. For
            // example, picture_type "3" gives a big picture here but a large icon on the "0" path.
            if (TextUtils.isEmpty(pic)) {
                showNormalNotify(intent, title, null);
            } else {
                if (TextUtils.isEmpty(picType)) {
                    downLoadBigPicNotify(intent, title, pic,text);
                } else {
                    switch (picType) {
                        case "1":
                            downLoadBigPicNotify(intent, title, pic,text);
                            break;
                        case "2":
                            downLoadSmallIcon(intent, title, pic);
                            break;
                        default:
                            downLoadBigPicNotify(intent, title, pic,text);
                            break;
                    }
                }
            }
        }
    }


    /**
     * Written from the download threads after a bitmap has been decoded.
     */
    private boolean isFinishParseBitMap = false;

    /**
     * Downloads the picture and shows it as the large icon of a normal notification.
     *
     * @param intent
     * @param title
     * @param pic
     */
    private void downLoadSmallIcon(Intent intent, String title, String pic) {
        // The download runs off the calling thread. If the stream cannot be decoded, decodeStream
        // returns null and the notification appears without a large icon.
        ThreadManager.runThread(() -> {
            try {
                URL url = new URL(pic);
                InputStream in = url.openConnection().getInputStream();

                Bitmap originBmp = BitmapFactory.decodeStream(in);
                in.close();
                isFinishParseBitMap = true;
                showNormalNotify(intent, title, originBmp);
            } catch (Exception e) {
                e.printStackTrace();
                // A failed download still posts the notification, just without a picture.
                showNormalNotify(intent, title, null);
            }
        });
    }

    /**
     * May run on the job thread or on a download thread, depending on whether a picture was
     * requested.
     */
    private void showNormalNotify(Intent intent, String title, Bitmap originBmp) {
        //PendingIntents are held by other applications to do future operations (sending Intents, broadcasting Intents, etc) with the same permissions and identity as the application that created them.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, sNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果当版本大于26则添加渠道  此创建的渠道是当前的应用对所有消息都可以弹窗
            createNotificationChannel(true, NOTIFICATION_CHANNEL_ID);
        }

        //Provides an overriding text body.
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The title serves as both the collapsed text and the expanded big text, so long titles
        // can be read in full.
        bigTextStyle.bigText(title);

        // On Android 8.0 and later the channel's settings govern the sound, so this builder sound
        // only applies on older versions.
        Uri sound = Uri.parse( "android.resource://"+getPackageName() + "/" + ph.com.torverix.R.raw.notification_sound);

        Notification notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
                //设置大图标
                .setLargeIcon(originBmp)
                //设置小图标
                .setSmallIcon(ph.com.torverix.R.mipmap.ic_status_small)
                //设定通知的颜色
                .setColor(0xffe9262e)
                //设定通知的标题
                .setContentTitle(getString(R.string.app_name))
                //设定通知的内容
                .setContentText(title)
                //在通知初进入状态栏时的短暂文字，通知栏接收到消息时显示.此处固定设为和title一样
                .setTicker(title)
                //自动消失
                .setAutoCancel(true)
                //用来控制通知可不可以被清除 false 当用户点击了清除可以清除
                .setOngoing(false)
                .setSound(sound)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                // 播放音乐,震动，闪灯.
                .setDefaults(Notification.DEFAULT_ALL)
                .setStyle(bigTextStyle)
                .setContentIntent(pendingIntent)
                .build();
        // The ID is read for the notify call and then incremented, matching the request code used
        // for this post's PendingIntent.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        //int id【通知的id】
        notificationManager.notify(sNotificationId++, notification);

        // Every posted notification, with or without a picture, logs one impression event keyed by
        // its title.
        Bundle bundle = new Bundle();
        bundle.putString("message_title", title);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("data_message_impressions", bundle);


    }

    /**
     * @param intent
     * @param title
     * @param pic
     */
    private void downLoadBigPicNotify(Intent intent, String title, String pic, String text) {

        ThreadManager.runThread(() -> {
            try {
                URL url = new URL(pic);
                InputStream in = url.openConnection().getInputStream();
                Bitmap originBmp = BitmapFactory.decodeStream(in);
                in.close();
                isFinishParseBitMap = true;
                showBigPicNotify(intent, title, originBmp, text);
            } catch (Exception e) {
                e.printStackTrace();
                showBigPicNotify(intent, title, null, text);
            }
        });
    }

    /**
     * A null bitmap means the download or decode failed. In that case the notification falls back
     * to BigTextStyle on the same channel.
     */
    private void showBigPicNotify(Intent intent, String title, Bitmap originBmp,String text) {
        //PendingIntents are held by other applications to do future operations (sending Intents, broadcasting Intents, etc) with the same permissions and identity as the application that created them.  UPDATE_CURRENT
        PendingIntent pendingIntent = PendingIntent.getActivity(this, sNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Notification notification;

        // The channel is created on every post; for an existing ID, the system keeps the channel's
        // sound and importance settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //如果当版本大于26则添加渠道  此创建的渠道是当前的应用对所有消息都可以弹窗
            createNotificationChannel(true, NOTIFICATION_CHANNEL_ID_BIG_PIC);
        }
        Uri sound = Uri.parse( "android.resource://"+getPackageName() + "/" + ph.com.torverix.R.raw.notification_sound);

        // BigPictureStyle replaces the expanded view with the image, so the title shows only in
        // the collapsed content text.
        if (originBmp != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            //设置大图
            bigPictureStyle.bigPicture(originBmp);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID_BIG_PIC)
                    //设置小图标
                    .setSmallIcon(ph.com.torverix.R.mipmap.ic_status_small)
                    //设定通知的颜色
                    .setColor(0xffe9262e)
                    //设定通知的标题
                    .setContentTitle(getString(R.string.app_name))
                    //设定通知的内容
                    .setContentText(title)
                    //第三行文本
                    .setSubText(text)
                    //在通知初进入状态栏时的短暂文字，通知栏接收到消息时显示.此处固定设为和title一样
                    .setTicker(title)
                    //自动消失
                    .setAutoCancel(true)
                    .setSound(sound)
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    // 通知出现时的默认的声音, 震动，呼吸灯等效果,需要震动权限
                    .setDefaults(Notification.DEFAULT_ALL)
                    //用来控制通知可不可以被清除 false 当用户点击了清除可以清除
                    .setOngoing(false)
                    .setStyle(bigPictureStyle)
                    .setContentIntent(pendingIntent)
                    .build();

        } else {
            //Provides an overriding text body.
            NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
            bigTextStyle.bigText(title);

            notification = new NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID_BIG_PIC)
                    //设置小图标
                    .setSmallIcon(ph.com.torverix.R.mipmap.ic_status_small)
                    //设定通知的颜色
                    .setColor(0xffe9262e)
                    //设定通知的标题
                    .setContentTitle(getString(R.string.app_name))
                    //设定通知的内容
                    .setContentText(title)
                    //第三行文本
                    .setSubText(text)
                    //在通知初进入状态栏时的短暂文字，通知栏接收到消息时显示.此处固定设为和title一样
                    .setTicker(title)
                    //自动消失
                    .setAutoCancel(true)
                    .setSound(sound)
                    // 给定优先级
                    .setPriority(NotificationCompat.PRIORITY_MAX)
                    // 通知出现时的默认的声音, 震动，呼吸灯等效果,需要震动权限
                    .setDefaults(Notification.DEFAULT_ALL)
                    //用来控制通知可不可以被清除 false 当用户点击了清除可以清除
                    .setOngoing(false)
                    .setStyle(bigTextStyle)
                    .setContentIntent(pendingIntent)
                    .build();
        }

        // Same ID rule as showNormalNotify: the counter value matches this post's PendingIntent
        // request code and then moves on.
        notificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        //发送通知  参数解析1： id【通知的id】 2：notification 【通知的样式，参数】
        notificationManager.notify(sNotificationId++, notification);

        Bundle bundle = new Bundle();
        bundle.putString("message_title", title);
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAnalytics.logEvent("data_message_impressions", bundle);
    }

    /**
     * 创建通知渠道，设置提示灯等效果
     */
    private void createNotificationChannel(boolean sem, String channelId) {
        //判断是不是26或者以上的版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //需要注意应该调用 getSystemService(NOTIFICATION_SERVICE)——》NotificationManager  26版本之下不需要
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // High importance allows heads-up display. Name and description are what users see in
            // the app's notification settings.
            NotificationChannel mChannel = new NotificationChannel(channelId, "SnippetMedia", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("SnippetMedia");

            //开启提示灯，如果设备有的话
            mChannel.enableLights(true);
            //设置提示灯颜色
            mChannel.setLightColor(Color.RED);
            //关闭震动
            mChannel.enableVibration(false);
            //设置震动模式  如果手机处于静音模式则震动不生效
            mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //创建通知渠道
            notificationManager.createNotificationChannel(mChannel);
        }
    }

    /**
     * false asks the dispatcher not to reschedule a stopped job, which fits a job that has already
     * reported its work done.
     */
    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }

}
