package ph.com.ixvito;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import ph.com.beldelix.PushSendServerUtils;

/**
 * Loads the data that needs the device token, once the device has one: the push token is sent
 * again so that the server links it to this device.
 */
public class InitDataService extends Service {

    public static void start(Context context) {
        context.startService(new Intent(context, InitDataService.class));
    }

    static void initData() {
        PushSendServerUtils.getInstance().sendPushInfoToServer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        initData();
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
