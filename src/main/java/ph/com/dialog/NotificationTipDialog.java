/*
 * Notification prompt dialog. Its title and both button handlers are fixed at construction, and
 * the picture is loaded later through ImageLoader. The dialog does not dismiss itself; the
 * listener handles both buttons.
 */
package ph.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import ph.com.imageloader.ImageLoader;
import ph.com.torverix.R;

/** Asks the user to turn notifications on: a title, a picture, an open-settings button and a close button. */
public class NotificationTipDialog extends Dialog {

    public NotificationTipDialog(Context context, String title, NotificationTipListener listener) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_notification_tip);
        ((TextView) findViewById(R.id.notification_tip_title)).setText(title);
        // The open button only calls clickIntent. Opening settings, if any, is the listener's job.
        findViewById(R.id.notification_tip_open).setOnClickListener(v -> listener.clickIntent());
        findViewById(R.id.notification_tip_close).setOnClickListener(v -> listener.closeDialog());
    }

    public void setImageView(String imageUrl) {
        // Loading goes through the shared ImageLoader with the dialog's own context.
        ImageLoader.getInstance().displayImage(getContext(), imageUrl, (ImageView) findViewById(R.id.notification_tip_image));
    }

    public interface NotificationTipListener {
        void closeDialog();

        void clickIntent();
    }
}
