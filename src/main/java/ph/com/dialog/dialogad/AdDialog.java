/*
 * Ad offer dialog. initAd fills its texts and pictures, and setAdDialogListener routes the play
 * and close buttons. The two calls are independent, and either can be repeated. Neither button
 * dismisses the dialog here; that is left to the listener.
 */
package ph.com.dialog.dialogad;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import ph.com.imageloader.ImageLoader;
import ph.com.torverix.R;

/** An ad offer a page asks for: icon, title, description, an optional body picture, a play button and close. */
public class AdDialog extends Dialog {

    public AdDialog(Context context) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_ad);
    }

    public void setAdDialogListener(AdDialogListener listener) {
        findViewById(R.id.ad_button).setOnClickListener(v -> listener.playBtn());
        findViewById(R.id.ad_close).setOnClickListener(v -> listener.closeDialog());
    }

    /** Fills the dialog; the body picture shows only when bodyImg is given. */
    public void initAd(String type, String imageUrl, String title, String desc, String buttonName, String bodyImg, Context context) {
        ((TextView) findViewById(R.id.ad_title)).setText(title);
        ((TextView) findViewById(R.id.ad_desc)).setText(desc);
        TextView button = findViewById(R.id.ad_button);
        // An empty name leaves the button with whatever text the layout or an earlier call gave
        // it.
        if (!TextUtils.isEmpty(buttonName)) {
            button.setText(buttonName);
        }
        // The icon loads with the caller's context rather than the dialog's.
        ImageLoader.getInstance().displayImage(context, imageUrl, (ImageView) findViewById(R.id.ad_image));
        ImageView body = findViewById(R.id.ad_body);
        // Visibility is set both ways, so a later initAd call without a body picture hides one
        // shown earlier.
        body.setVisibility(TextUtils.isEmpty(bodyImg) ? View.GONE : View.VISIBLE);
        if (!TextUtils.isEmpty(bodyImg)) {
            ImageLoader.getInstance().displayImage(context, bodyImg, body);
        }
    }

    public interface AdDialogListener {
        void playBtn();

        void closeDialog();
    }
}
