/*
 * Describes a follow change to BaseNetworkTask: the constructor keeps the account id and action,
 * getParams sends both, method() returns 1 and the endpoint is Follow/user.
 */
package ph.com.ixtero.task.wemedia;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Follows (action 1) or unfollows (action 2) an account for the signed-in user. */
public class FollowUserTask extends BaseNetworkTask<Object> {
    private final String mUid;
    private final int mAction;

    public FollowUserTask(Context context, String uid, int action) {
        super(context);
        mUid = uid;
        mAction = action;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("uid", mUid);
        // action is sent as the int given; only 1 and 2 carry the meanings the class comment
        // names.
        params.put("action", mAction);
    }

    @Override
    public String endPointName() {
        return "Follow/user";
    }
}
