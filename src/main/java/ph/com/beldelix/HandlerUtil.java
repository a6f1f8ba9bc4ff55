package ph.com.beldelix;

import android.os.Handler;
import android.os.Looper;

public class HandlerUtil {
    /** Runs work on the main thread. */
    public static final Handler sUiHandler = new Handler(Looper.getMainLooper());
}
