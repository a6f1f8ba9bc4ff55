package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsComment;

/**
 * Posts the signed-in user's comment on a story; replyId and replyUserId name the comment answered
 * (null: none) and tnid is the we-media post's feed id. The answer is the new comment; error 160
 * means the user must set a nickname first.
 */
public class NewsCommentTask extends BaseNetworkTask<NewsComment> {
    private final String mNid;
    private final String mReplyId;
    private final String mReplyUserId;
    private final String mContent;
    private final String mTnid;

    public NewsCommentTask(Context context, String nid, String replyId, String replyUserId, String content, String tnid) {
        super(context);
        mNid = nid;
        mReplyId = replyId;
        mReplyUserId = replyUserId;
        mContent = content;
        mTnid = tnid;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("reply_id", mReplyId);
        params.put("reply_uid", mReplyUserId);
        params.put("content", mContent);
        params.put("tnid", mTnid);
    }

    @Override
    public String endPointName() {
        return "Comment/add";
    }
}
