/*
 * Describes a follow-list fetch to BaseNetworkTask, typed to UserDetailEntity: method() returns 0,
 * uid is the only parameter, and the followers flag picks the endpoint.
 */
package ph.com.ixtero.task.wemedia;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.wemedia.UserDetailEntity;

/** The accounts a user follows, or (followers) the users who follow it. */
public class FollowListTask extends BaseNetworkTask<UserDetailEntity> {
    private final String mUid;
    private final boolean mFollowers;

    public FollowListTask(Context context, String uid, boolean followers) {
        super(context);
        mUid = uid;
        mFollowers = followers;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("uid", mUid);
    }

    @Override
    public String endPointName() {
        // true gives Follow/followers, false Follow/following; the same uid parameter is sent for
        // either list.
        return mFollowers ? "Follow/followers" : "Follow/following";
    }
}
