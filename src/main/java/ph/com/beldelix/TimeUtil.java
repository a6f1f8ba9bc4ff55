package ph.com.beldelix;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /** Formats a time in milliseconds with the given SimpleDateFormat pattern. */
    public static String translateDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(new Date(timeMillis));
    }

    /** A time in milliseconds as "yyyy-MM-dd HH:mm:ss". */
    public static String getTimeStr(long timeMillis) {
        return translateDate(timeMillis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Today's date as "yyyy-MM-dd". */
    public static String getTodayStr() {
        return translateDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }
}
