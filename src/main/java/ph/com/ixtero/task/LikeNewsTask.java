/*
 * Sends a like (action 1), or takes one back (action 0), for one story to News/like with method
 * code 1.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/** Likes a story (action 1) or takes the like back (0); a like clears the reader's dislike. */
public class LikeNewsTask extends BaseNetworkTask<Object> {
    private final String mNid;
    private final int mAction;

    public LikeNewsTask(Context context, NewsEntity newsEntity, int action) {
        super(context);
        // Only the story's id is kept, read once from the entity here; a null entity throws at
        // construction, and a later change to its nid is not seen.
        mNid = newsEntity.getNid();
        mAction = action;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("action", mAction);
    }

    @Override
    public String endPointName() {
        return "News/like";
    }
}
