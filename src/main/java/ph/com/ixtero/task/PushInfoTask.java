/*
 * Registers the device's push token by posting it under push_token to Push/push_info with method
 * code 1; the token is fixed at construction, so a new token needs a new task.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Sends the device's push token, so the server can push to it. */
public class PushInfoTask extends BaseNetworkTask<Object> {
    private final String mPushToken;

    public PushInfoTask(Context context, String pushToken) {
        super(context);
        mPushToken = pushToken;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("push_token", mPushToken);
    }

    @Override
    public String endPointName() {
        return "Push/push_info";
    }
}
