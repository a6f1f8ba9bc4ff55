/*
 * Reports a comment by the comment id and news id from the intent extras. The comment text is
 * shown, and the reasons come from a string array as single-choice rows. Send does nothing but
 * toast until a reason is checked. A successful report closes the screen, while a failed one keeps
 * it open for another try.
 */
package ph.com.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import ph.com.base.BaseActivity;
import ph.com.ixtero.INetworkTask;
import ph.com.ixtero.task.wemedia.CommentReportTask;
import ph.com.torverix.R;

/**
 * Reports a comment (the extras "commentId", "commentContent", "newsId"): shows the comment and a
 * list of reasons; the chosen reason is sent and the screen closes.
 */
public class CommentReportActivity extends BaseActivity {
    private ListView mReasons;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_comment_report;
    }

    @Override
    public void initView() {
        mReasons = getViewById(R.id.report_reasons);
        mReasons.setAdapter(ArrayAdapter.createFromResource(this, R.array.comment_report_reasons,
                android.R.layout.simple_list_item_single_choice));
        getViewById(R.id.report_send).setOnClickListener(v -> send());
    }

    @Override
    public void onCreate(Bundle savedInstanceState, View contentView) {
        ((TextView) getViewById(R.id.report_comment)).setText(getIntent().getStringExtra("commentContent"));
    }

    private void send() {
        int position = mReasons.getCheckedItemPosition();
        // No reason is checked, so nothing is sent.
        if (position == ListView.INVALID_POSITION) {
            toastShort(R.string.comment_report_choose);
            return;
        }
        // The reason is sent as its text from the array, not as its index.
        new CommentReportTask(this, getIntent().getStringExtra("commentId"), getIntent().getStringExtra("newsId"),
                String.valueOf(mReasons.getItemAtPosition(position))).execute(new INetworkTask.ResponseListener<Object>() {
            @Override
            public void onSuccess(List<Object> list, int code) {
                toastShort(R.string.comment_report_sent);
                finish();
            }

            @Override
            public void onFailed(String msg, int code) {
                // The server's message is shown, and the screen stays open with the choice kept,
                // so Send can be tapped again.
                toastShort(msg);
            }
        });
    }
}
