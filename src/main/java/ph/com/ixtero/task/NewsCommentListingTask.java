/*
 * Fetches one page of a story's comments from Comment/list with method code 0, sending nid, type
 * and page as given to the constructor.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsComment;

/** A page (from 1) of a story's comments, newest first; type "all" asks every comment. */
public class NewsCommentListingTask extends BaseNetworkTask<NewsComment> {
    private final String mNid;
    private final String mType;
    private final int mPage;

    public NewsCommentListingTask(Context context, String nid, String type, int page) {
        super(context);
        mNid = nid;
        mType = type;
        mPage = page;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("type", mType);
        // Pages count from 1; nothing here checks the value, so a 0 or negative page goes to the
        // server unchanged.
        params.put("page", mPage);
    }

    @Override
    public String endPointName() {
        return "Comment/list";
    }
}
