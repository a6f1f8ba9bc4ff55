package ph.com.beldelix;

import android.content.Context;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Tells whether the app runs as a clone inside another app (a "dual space" or cloner app). */
public class CheckAppIsCloneUtil {
    private static final Pattern APP_DATA_DIR = Pattern.compile("^/data/(?:data|user/\\d+)/([^/]+)/");

    /** True when the files dir lies in another app's data dir. */
    public static boolean checkAppIsClone(Context context) {
        Matcher matcher = APP_DATA_DIR.matcher(context.getFilesDir().getPath());
        return matcher.find() && !matcher.group(1).equals(context.getPackageName());
    }
}
