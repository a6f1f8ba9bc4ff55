/*
 * Collects feedback text in the shared text-entry layout and sends it to the server with
 * FeedbackSubmitTask. initView relabels the layout's field and button, and the button runs submit.
 * submit drops blank input with a hint toast. On success the screen toasts and closes; on failure
 * it toasts a network error and stays open with the text kept, so Send can be tapped again.
 */
package ph.com.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import ph.com.base.BaseActivity;
import ph.com.ixtero.SimpleCallback;
import ph.com.ixtero.task.FeedbackSubmitTask;
import ph.com.torverix.R;

/** Where the user writes what to improve; Send submits it and closes the screen. */
public class FeedbackActivity extends BaseActivity {
    private EditText mContentEt;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_text_entry;
    }

    @Override
    public void initView() {
        mContentEt = getViewById(R.id.entry_text);
        mContentEt.setHint(R.string.feedback_hint);
        Button send = getViewById(R.id.entry_button);
        send.setText(R.string.feedback_send);
        send.setOnClickListener(v -> submit());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
    }

    private void submit() {
        // Trimming makes input of only spaces count as empty, so it is never sent.
        String content = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            // The hint string doubles as the toast that asks for text.
            toastShort(R.string.feedback_hint);
            return;
        }
        FeedbackSubmitTask task = new FeedbackSubmitTask(this, content);
        task.setSimpleCallback(new SimpleCallback() {
            @Override
            public void onSuccess(String body) {
                toastShort(R.string.feedback_sent);
                finish();
            }

            @Override
            public void onFail(String msg, int code) {
                // The screen stays open and the typed text is kept, so the user can try again.
                toastShort(R.string.network_error_pls_try_hh);
            }
        });
        task.execute();
    }
}
