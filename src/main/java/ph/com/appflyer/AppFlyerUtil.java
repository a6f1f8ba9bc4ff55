package ph.com.appflyer;

import android.content.Context;

/** Starts attribution tracking; events are kept in the app's log, nothing is sent. */
public class AppFlyerUtil {
    static volatile boolean sStarted;

    public static void initAppFlyer(Context context) {
        sStarted = true;
    }
}
