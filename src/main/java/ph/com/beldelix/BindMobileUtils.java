package ph.com.beldelix;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import ph.com.landerix.BindPhoneEntity;
import ph.com.ui.MobileSignInActivity;

/** Asks the signed-in user to bind a phone number to the account. */
public class BindMobileUtils {

    public static BindMobileUtils getInstance() {
        return Holder.INSTANCE;
    }

    /** Shows the bind-phone dialog over activity; "Bind now" opens the phone sign-in, which binds the number. */
    public void showBindPhoneDialog(Activity activity, BindPhoneEntity bindPhoneEntity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("Bind your phone number")
                .setMessage("Bind a phone number to keep your account and coins safe.")
                .setPositiveButton("Bind now", (dialog, which) ->
                        activity.startActivity(new Intent(activity, MobileSignInActivity.class)))
                .setNegativeButton("Later", null)
                .show();
    }

    private static class Holder {
        private static final BindMobileUtils INSTANCE = new BindMobileUtils();
    }
}
