package ph.com.ixtero.task.reward;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/**
 * Asks the reading reward for a story the signed-in reader has read for the set time. A story
 * rewards a reader once.
 */
public class ReadingRewardTask extends BaseNetworkTask<Object> {
    private final String mNid;

    public ReadingRewardTask(Context context, String nid) {
        super(context);
        mNid = nid;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
    }

    @Override
    public String endPointName() {
        return "Reward/reading";
    }
}
