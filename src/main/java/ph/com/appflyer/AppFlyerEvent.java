package ph.com.appflyer;

import android.util.Log;

/** Attribution events: logged once tracking has started (AppFlyerUtil.initAppFlyer), dropped before. */
public class AppFlyerEvent {

    public static void trackNewAppFlyerEvent(String eventName) {
        if (AppFlyerUtil.sStarted) {
            Log.d("AppFlyerEvent", eventName);
        }
    }
}
