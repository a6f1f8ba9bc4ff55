package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** The signed-in user's messages, newest first; the server marks them read. */
public class MessageListTask extends BaseNetworkTask<Object> {

    public MessageListTask(Context context) {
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
        return "Message/list";
    }
}
