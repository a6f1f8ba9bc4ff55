/*
 * Receives Firebase Cloud Messaging pushes, filters them, and copies the fields a notification
 * needs into a Bundle. The notification itself is not built here: each accepted push becomes a
 * FirebaseJobDispatcher job for MyJobService, which reads the same keys. A push with a
 * notification payload takes its title and body from that payload and its other fields from the
 * data map. A data-only push takes every field from the data map and is also logged to Firebase
 * Analytics. New registration tokens are stored locally and reported to the server.
 */
package ph.com.sellelin.fcm;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.firebase.jobdispatcher.Job;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.PushSendServerUtils;

import java.util.UUID;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Set at the start of onMessageReceived and read by scheduleJob, so a job can only be
     * scheduled after a message has arrived on this instance.
     */
    private Context mContext;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        mContext = this;
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // Check push setting
            if (!ConfigUtil.getBoolean(ConfigUtil.mPref, "pushNotification", true)) {
                // The setting defaults to true when it was never stored, so only an explicit false
                // turns notification-payload pushes off.
                return;
            }

            String title = remoteMessage.getNotification().getTitle();
            String body = remoteMessage.getNotification().getBody();

            // TextUtils.isEmpty is true for both null and "", so a push without a body is dropped
            // before the title is checked.
            if (TextUtils.isEmpty(body)) {
                return;
            }

            // body中包含"silent"时不展示给用户
            if (body != null && !TextUtils.isEmpty(body) && body.contains("silent")) {
                return;
            }

            // 缺少title不展示
            if (TextUtils.isEmpty(title)) {
                return;
            }

            // The body goes under "content" because MyJobService reads "title" and "content" from
            // the job extras.
            Bundle data = new Bundle();
            data.putString("title", title);
            data.putString("content", body);

            if (remoteMessage.getData() != null) {
                data.putString("jump_title", remoteMessage.getData().get("jump_title"));
                data.putString("picture_type", remoteMessage.getData().get("picture_type"));
                data.putString("url", remoteMessage.getData().get("url"));
                data.putString("action", remoteMessage.getData().get("action"));
                data.putString("picture", remoteMessage.getData().get("picture"));
                data.putString("type", remoteMessage.getData().get("type"));
                Log.d(TAG,"track_impression_url" + remoteMessage.getData().get("track_impression_url"));
                data.putString("track_impression_url", remoteMessage.getData().get("track_impression_url"));

                data.putString("track_click_url", remoteMessage.getData().get("track_click_url"));

                // 没有app_api时直接忽略推送，不做任何处理。
                if (!TextUtils.isEmpty(ConfigUtil.getString("app_api"))) {
                    sendNotification(data);
                }
            }
        } else {

            // In the data-only branch there is no push-setting, "silent" or title check, so a
            // missing title reaches MyJobService as null.
            Log.e("Notifation为null", "null");

            Bundle data = new Bundle();

            if (remoteMessage.getData() != null) {
                data.putString("title", remoteMessage.getData().get("title"));
                data.putString("content", remoteMessage.getData().get("content"));
                data.putString("jump_title", remoteMessage.getData().get("jump_title"));
                data.putString("url", remoteMessage.getData().get("url"));
                data.putString("action", remoteMessage.getData().get("action"));
                data.putString("picture", remoteMessage.getData().get("picture"));
                data.putString("picture_type", remoteMessage.getData().get("picture_type"));
                data.putString("type", remoteMessage.getData().get("type"));
                data.putString("track_impression_url", remoteMessage.getData().get("track_impression_url"));
                data.putString("track_click_url", remoteMessage.getData().get("track_click_url"));


                // 没有app_api时直接忽略推送，不做任何处理。
                if (!TextUtils.isEmpty(ConfigUtil.getString("app_api"))) {
                    // The job is scheduled before "message_title" is added; the analytics bundle
                    // below carries the same fields plus that key.
                    sendNotification(data);
                }

                //dataMessageReceived
                data.putString("message_title", remoteMessage.getData().get("title"));
                // Logged for every data-only message with a data map, whether or not a job was
                // scheduled.
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);
                firebaseAnalytics.logEvent("data_message_received", data);

            }


        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private void sendNotification(Bundle data) {
        scheduleJob(data);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher, under a tag of its own: a job still pending for
     * an earlier push would otherwise keep this one from being scheduled.
     */
    private void scheduleJob(Bundle data) {
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(mContext));
        Job myJob = dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("snippetpush-job-tag-" + UUID.randomUUID())
                .setExtras(data)
                .build();
        dispatcher.schedule(myJob);
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // An empty token is neither saved nor reported; a valid one is stored under "pushToken"
        // and then sent to the server.
        if (!TextUtils.isEmpty(token)) {
            ConfigUtil.saveString("pushToken", token);
            // 将token保存到服务器
            PushSendServerUtils.getInstance().sendPushInfoToServer();
        }

    }
}
