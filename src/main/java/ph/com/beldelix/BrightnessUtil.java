package ph.com.beldelix;

import android.app.Activity;
import android.view.WindowManager;

/** The brightness of a screen's window. */
public class BrightnessUtil {

    /** Sets the window's brightness, from 0 (darkest) to 1 (brightest). */
    public static void setBrightness(Activity activity, float brightness) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = brightness;
        activity.getWindow().setAttributes(params);
    }
}
