package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.FeedBackTo;

/** Asks whether the signed-in user should be invited to rate the app. */
public class FeedBackTask extends BaseNetworkTask<FeedBackTo> {

    public FeedBackTask(Context context) {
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
        return "User/feedback";
    }
}
