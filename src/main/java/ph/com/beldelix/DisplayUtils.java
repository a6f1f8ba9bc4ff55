package ph.com.beldelix;

import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import ph.com.torverix.KmApplication;

public class DisplayUtils {

    /** Screen height in pixels. */
    public static int getScreenH() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /** Screen width in pixels. */
    public static int getScreenW() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static String getString(int resId) {
        return KmApplication.getContext().getString(resId);
    }

    public static int getColor(int resId) {
        return ContextCompat.getColor(KmApplication.getContext(), resId);
    }
}
