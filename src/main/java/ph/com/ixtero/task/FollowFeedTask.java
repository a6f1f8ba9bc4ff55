package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/** The stories of the accounts the signed-in user follows, newest first. */
public class FollowFeedTask extends BaseNetworkTask<NewsEntity> {

    public FollowFeedTask(Context context) {
        super(context);
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
    }

    @Override
    public String endPointName() {
        return "Follow/feed";
    }
}
