/*
 * Fetches the signed-in user's unread message and notice counts from Message/unread_count with
 * method code 0 and no parameters; the result type is left as Object.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Fetches the signed-in user's unread message and notice counts. */
public class UnReadMessageCountTask extends BaseNetworkTask<Object> {

    public UnReadMessageCountTask(Context context) {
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
        return "Message/unread_count";
    }
}
