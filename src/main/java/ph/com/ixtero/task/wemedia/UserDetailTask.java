/*
 * Describes an account-detail fetch to BaseNetworkTask, typed to UserDetailEntity: method()
 * returns 0, the account id goes out as uid and the endpoint is User/detail.
 */
package ph.com.ixtero.task.wemedia;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.wemedia.UserDetailEntity;

/** An account's page header, with how the viewer and it follow each other. */
public class UserDetailTask extends BaseNetworkTask<UserDetailEntity> {
    private final String mUid;

    public UserDetailTask(Context context, String uid) {
        super(context);
        mUid = uid;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The viewer is not sent as a parameter; only the viewed account's uid is.
        params.put("uid", mUid);
    }

    @Override
    public String endPointName() {
        return "User/detail";
    }
}
