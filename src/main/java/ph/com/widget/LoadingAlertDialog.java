package ph.com.widget;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import ph.com.torverix.R;

/** A spinner with a message (none when the message is empty) over the screen. */
public class LoadingAlertDialog extends Dialog {

    public LoadingAlertDialog(Context context, String message) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_loading);
        TextView text = findViewById(R.id.loading_text);
        text.setText(message);
        text.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }
}
