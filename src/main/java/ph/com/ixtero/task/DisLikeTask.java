package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/**
 * Dislikes a story, or takes the dislike back when reason is "0"; any other reason ("1" or a
 * report's text) dislikes it and clears the reader's like.
 */
public class DisLikeTask extends BaseNetworkTask<Object> {
    private final String mNid;
    private final String mReason;

    public DisLikeTask(Context context, String nid, String reason) {
        super(context);
        mNid = nid;
        mReason = reason;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("reason", mReason);
    }

    @Override
    public String endPointName() {
        return "News/dislike";
    }
}
