/*
 * Invitation dialog whose tap and close handlers are bound in the constructor. Its picture is
 * filled later, either from a ready Bitmap or from a URL through ImageLoader, on the same
 * ImageView. The dialog does not dismiss itself on either click.
 */
package ph.com.dialog.nologinaction;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import ph.com.imageloader.ImageLoader;
import ph.com.torverix.R;

/** The invitation picture; a tap on it opens the invitation page, the close button closes. */
public class InvitationDialog extends Dialog {
    /**
     * The one picture view that showImage and setImageUrl both fill, and that also takes the tap.
     */
    private final ImageView mImage;

    public InvitationDialog(Context context, InvitationDialogListener listener) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_invitation);
        mImage = findViewById(R.id.invitation_image);
        mImage.setOnClickListener(v -> listener.gotoInvitationPage());
        findViewById(R.id.invitation_close).setOnClickListener(v -> listener.closeDialog());
    }

    public void showImage(Bitmap bitmap) {
        // Sets the bitmap directly, with no loading step, for a picture the caller already has.
        mImage.setImageBitmap(bitmap);
    }

    public void setImageUrl(String imageUrl) {
        ImageLoader.getInstance().displayImage(getContext(), imageUrl, mImage);
    }

    public interface InvitationDialogListener {
        void closeDialog();

        void gotoInvitationPage();
    }
}
