package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Asks for fewer stories like this one: reason "source" hides its source, "story" the story itself. */
public class ReduceNewsTask extends BaseNetworkTask<Object> {
    private final String mNid;
    private final String mReason;

    public ReduceNewsTask(Context context, String nid, String reason) {
        super(context);
        mNid = nid;
        mReason = reason;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("reason", mReason);
    }

    @Override
    public String endPointName() {
        return "News/reduce";
    }
}
