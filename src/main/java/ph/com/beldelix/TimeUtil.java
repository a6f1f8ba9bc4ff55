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

    /**
     * A post's date for we-media headers: "Just now", "N min ago", "N h ago" within a day, else
     * "MMM d, yyyy". date is in seconds or milliseconds since the epoch; "" when it is no number.
     */
    public static String translateToWeMediaDate(String date) {
        long time;
        try {
            time = Long.parseLong(date);
        } catch (NumberFormatException e) {
            return "";
        }
        if (time < 100000000000L) {
            time *= 1000;
        }
        long minutes = (System.currentTimeMillis() - time) / 60000;
        if (minutes < 1) {
            return "Just now";
        } else if (minutes < 60) {
            return minutes + " min ago";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + " h ago";
        }
        return translateDate(time, "MMM d, yyyy");
    }

    /** Today's date as "yyyy-MM-dd". */
    public static String getTodayStr() {
        return translateDate(System.currentTimeMillis(), "yyyy-MM-dd");
    }
}
