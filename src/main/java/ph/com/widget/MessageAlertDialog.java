/*
 * Builds a modal dialog from its layout with the given title, message and button text, and sends
 * clicks to the listener: confirm to confirmAction, close to closeDialog. Neither click dismisses
 * the dialog here, so the listener decides whether it closes.
 */
package ph.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import ph.com.torverix.R;

/** A title, a message and a confirm button; the close button and the confirm button call the listener. */
public class MessageAlertDialog extends Dialog {

    public MessageAlertDialog(Context context, MessageDialogListener listener, String title, String message, String button) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_message_alert);
        ((TextView) findViewById(R.id.message_title)).setText(title);
        ((TextView) findViewById(R.id.message_content)).setText(message);
        TextView confirm = findViewById(R.id.message_confirm);
        confirm.setText(button);
        confirm.setOnClickListener(v -> listener.confirmAction());
        findViewById(R.id.message_close).setOnClickListener(v -> listener.closeDialog());
    }

    public interface MessageDialogListener {
        void closeDialog();

        void confirmAction();
    }
}
