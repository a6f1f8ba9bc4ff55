package ph.com.beldelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import ph.com.torverix.R;

public class DialogUtil {

    /**
     * Tells the user that location access is off, offering the app's settings page. callBack runs
     * once the dialog closes, whichever way.
     */
    public static void showLocationPermissionDialog(Activity activity, DialogCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.location_permission_title)
                .setMessage(R.string.location_permission_message)
                .setPositiveButton(R.string.location_permission_settings, (d, w) -> activity.startActivity(
                        new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null))))
                .setNegativeButton(R.string.dialog_cancel, null)
                .setOnDismissListener(d -> callBack.callBack())
                .show();
    }

    /** Asks for a nickname with title; its button runs callBack (which opens the profile to set one). */
    public static void showResetNickNameDialog(Activity activity, String title, DialogCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage(title)
                .setPositiveButton(R.string.set_nickname, (d, w) -> callBack.callBack())
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();
    }

    public interface DialogCallBack {
        void callBack();
    }
}
