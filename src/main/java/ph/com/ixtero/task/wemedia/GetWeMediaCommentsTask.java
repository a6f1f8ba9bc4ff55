/*
 * Describes a page fetch of a user's comments to BaseNetworkTask, typed to UserCommentEntity:
 * method() returns 0 and the endpoint is Comment/user_comments.
 */
package ph.com.ixtero.task.wemedia;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.wemedia.UserCommentEntity;

/** Fetches one page (from 1) of the comments a user wrote. */
public class GetWeMediaCommentsTask extends BaseNetworkTask<UserCommentEntity> {
    private final String mUserId;
    private final int mPage;

    public GetWeMediaCommentsTask(Context context, String userId, int page) {
        super(context);
        mUserId = userId;
        mPage = page;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("user_id", mUserId);
        // page goes out as the int given and counts from 1, so the opening page is 1, not 0.
        params.put("page", mPage);
    }

    @Override
    public String endPointName() {
        return "Comment/user_comments";
    }
}
