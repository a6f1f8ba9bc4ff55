/*
 * Each start runs one DeviceTokenTask: success saves the first item's token under device_token
 * through ConfigUtil and starts InitDataService, failure logs to JLog, and both paths stop the
 * service for their own startId.
 */
package ph.com.ixvito;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

import ph.com.beldelix.ConfigUtil;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.DeviceTokenTask;
import ph.com.jlog.JLog;
import ph.com.landerix.DeviceToken;

/** Gets this device's token from the server, stores it as "device_token", then loads the init data. */
public class DeviceTokenService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, DeviceTokenService.class));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new DeviceTokenTask(this).execute(new INetworkTask.ResponseListener<DeviceToken>() {
            @Override
            public void onSuccess(List<DeviceToken> list, int code) {
                // An empty list or an empty token saves nothing and skips InitDataService.
                if (!list.isEmpty() && !TextUtils.isEmpty(list.get(0).getDevice_token())) {
                    ConfigUtil.saveString("device_token", list.get(0).getDevice_token());
                    InitDataService.start(DeviceTokenService.this);
                }
                // stopSelf(startId) stops only when no newer start came in, so an earlier finished
                // request cannot end a later one.
                stopSelf(startId);
            }

            @Override
            public void onFailed(String msg, int code) {
                JLog.e("device token: " + msg);
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
