package ph.com.manager;

import android.content.Context;
import android.content.pm.PackageManager;

/** The installed app's version, read once at start. */
public class AppVersionManager {
    private static Context sContext;
    private static int sVersionCode;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
        try {
            sVersionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            sVersionCode = 0;
        }
    }

    static Context getContext() {
        return sContext;
    }

    static int getVersionCode() {
        return sVersionCode;
    }
}
