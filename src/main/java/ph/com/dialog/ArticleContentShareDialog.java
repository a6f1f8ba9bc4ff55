/*
 * A full-width dialog pinned to the screen bottom. Its layout is set in the constructor, so its
 * buttons exist as soon as the object does. setArticleContentBottomDialogListener routes each of
 * the eight buttons to one listener method. The dialog does no sharing itself and does not dismiss
 * itself; the listener decides both.
 */
package ph.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import ph.com.torverix.R;

/** A bottom sheet of share targets (Facebook, Twitter, Messenger, email, link, more) and report. */
public class ArticleContentShareDialog extends Dialog {

    public ArticleContentShareDialog(Context context) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_share_list);
        Window window = getWindow();
        if (window != null) {
            // Gravity and layout are set on the window after setContentView, so the sheet spans
            // the width and sits at the bottom.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Call before show(). Until it is called, the buttons have no click handlers. A later call
     * replaces the previous listener.
     */
    public void setArticleContentBottomDialogListener(ArticleContentBottomDialogListener listener) {
        findViewById(R.id.share_facebook).setOnClickListener(v -> listener.shareFaceBook());
        findViewById(R.id.share_twitter).setOnClickListener(v -> listener.shareTwitter());
        findViewById(R.id.share_messenger).setOnClickListener(v -> listener.shareFaceBookMessenger());
        findViewById(R.id.share_email).setOnClickListener(v -> listener.shareEmail());
        findViewById(R.id.share_link).setOnClickListener(v -> listener.shareLink());
        findViewById(R.id.share_report).setOnClickListener(v -> listener.showReport());
        findViewById(R.id.share_more).setOnClickListener(v -> listener.showMore());
        // Cancel only notifies the listener. Dismissing is left to closeDialog's implementation.
        findViewById(R.id.share_cancel).setOnClickListener(v -> listener.closeDialog());
    }

    public void hideReport() {
        // GONE rather than INVISIBLE, so the other targets close up the gap.
        findViewById(R.id.share_report).setVisibility(View.GONE);
    }

    public interface ArticleContentBottomDialogListener {
        void closeDialog();

        void shareFaceBook();

        void shareTwitter();

        void shareFaceBookMessenger();

        void shareEmail();

        void shareLink();

        void showReport();

        void showMore();
    }
}
