/*
 * Gives pixel sizes of the display and system bars, and looks up strings, colors and drawables.
 * Most sizes come from the system's display metrics. getScreenHeight uses the context it is given
 * instead. Resources and the action bar height are resolved through the context that
 * KmApplication.getContext returns.
 */
package ph.com.beldelix;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.core.content.ContextCompat;

import ph.com.torverix.KmApplication;

public class DisplayUtils {

    /** Screen height in pixels. */
    public static int getScreenH() {
        // Resources.getSystem() carries no app or activity configuration, so this can differ from
        // getScreenHeight(context).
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

    /**
     * The arguments fill the string's format specifiers in the same way String.format does.
     */
    public static String getString(int resId, Object... formatArgs) {
        return KmApplication.getContext().getString(resId, formatArgs);
    }

    public static Drawable getDrawable(int resId) {
        return ContextCompat.getDrawable(KmApplication.getContext(), resId);
    }

    /** dp in pixels, rounded. */
    public static int dip2px(int dp) {
        // For example, 16 dp at density 2.75 gives 44.0, which becomes 44, and 3 dp at density 1.5
        // gives 4.5, which Math.round turns into 5.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /** The height of the context's window in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The theme's action bar height in pixels. */
    public static int getActionBarHeight() {
        TypedValue value = new TypedValue();
        Context context = KmApplication.getContext();
        // With true, resolveAttribute follows references until it reaches a value. It returns
        // false when the theme has no actionBarSize, and the method then returns 0.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            // The dimension's number and unit are packed in data; they are converted to pixels
            // with the display metrics.
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /** The status bar height in pixels, 0 when the system has none. */
    public static int getStatusBarHeight() {
        // getIdentifier returns 0 when no such resource exists, which is why the id is checked
        // before it is used.
        int id = Resources.getSystem().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? Resources.getSystem().getDimensionPixelSize(id) : 0;
    }
}
