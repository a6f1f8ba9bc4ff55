package ph.com.beldelix;

import android.os.SystemClock;

import com.google.gson.Gson;

import java.util.HashMap;

public class Utils {
    private static long sLastClickTime;

    /** Whether this click comes within 500 ms of the last one, which then counts as a double click. */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - sLastClickTime < 500;
        sLastClickTime = now;
        return fast;
    }

    /** The map as a JSON object string; "" for null. */
    public static String mapToJson(HashMap<String, Object> map) {
        return map == null ? "" : new Gson().toJson(map);
    }
}
