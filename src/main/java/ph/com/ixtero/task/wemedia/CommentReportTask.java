/*
 * Describes a comment report to BaseNetworkTask: the constructor keeps the comment id, story id
 * and reason, method() returns 1 and the endpoint is Comment/report.
 */
package ph.com.ixtero.task.wemedia;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Reports a comment of a story for a reason. */
public class CommentReportTask extends BaseNetworkTask<Object> {
    private final String mCommentId;
    private final String mNewsId;
    private final String mReason;

    public CommentReportTask(Context context, String commentId, String newsId, String reason) {
        super(context);
        mCommentId = commentId;
        mNewsId = newsId;
        mReason = reason;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The values go out as given under comment_id, nid and reason; the story id travels under
        // the key nid.
        params.put("comment_id", mCommentId);
        params.put("nid", mNewsId);
        params.put("reason", mReason);
    }

    @Override
    public String endPointName() {
        return "Comment/report";
    }
}
