/*
 * A full-width bottom dialog with four reason rows and a cancel button. Each reason reports its
 * on-screen label through the listener.
 */
package ph.com.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import ph.com.torverix.R;

/** A bottom sheet of report reasons; picking one confirms the report with its label. */
public class ChatReportBottomDialog extends Dialog {
    /**
     * The report reasons in layout order. Adding a row to the layout also needs its id here to
     * become clickable.
     */
    private static final int[] REASONS = {R.id.report_vulgar, R.id.report_fake, R.id.report_click, R.id.report_old};

    public ChatReportBottomDialog(Context context) {
        super(context, R.style.myDialogTheme1);
        setContentView(R.layout.dialog_chat_report);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public void setChatReportBottomDialogListener(ChatReportBottomDialogListener listener) {
        for (int id : REASONS) {
            TextView reason = findViewById(id);
            // The listener receives the label text as shown, not an id, so a changed label string
            // changes what is reported.
            reason.setOnClickListener(v -> listener.confirmCommitReport(reason.getText().toString()));
        }
        // Cancel only notifies the listener; the dialog stays open until the listener dismisses
        // it.
        findViewById(R.id.report_cancel).setOnClickListener(v -> listener.closeDialog());
    }

    public interface ChatReportBottomDialogListener {
        void closeDialog();

        void confirmCommitReport(String reasonTxt);
    }
}
