package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Doubles the coin a story's reading or video reward gave, after the reward ad was watched. */
public class UserRewardDoubleTask extends BaseNetworkTask<Object> {
    private final String mNid;
    private final String mCoin;

    public UserRewardDoubleTask(Context context, String nid, String coin) {
        super(context);
        mNid = nid;
        mCoin = coin;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("coin", mCoin);
    }

    @Override
    public String endPointName() {
        return "Reward/double";
    }
}
