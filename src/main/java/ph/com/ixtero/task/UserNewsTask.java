/*
 * Fetches one account's stories from News/user_list with method code 0, parsed as NewsEntity.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/** The stories of one account, newest first. */
public class UserNewsTask extends BaseNetworkTask<NewsEntity> {
    private final String mUid;

    public UserNewsTask(Context context, String uid) {
        super(context);
        mUid = uid;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        // The uid is fixed at construction, so listing another account needs a new task.
        params.put("uid", mUid);
    }

    @Override
    public String endPointName() {
        return "News/user_list";
    }
}
