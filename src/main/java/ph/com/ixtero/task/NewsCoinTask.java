package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.jifen.CoinEntity;

/** Reports an action on a story (type "like" or "share") and gets the coins it earns the signed-in user. */
public class NewsCoinTask extends BaseNetworkTask<CoinEntity> {
    private final String mNid;
    private final String mType;

    public NewsCoinTask(Context context, String nid, String type) {
        super(context);
        mNid = nid;
        mType = type;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("type", mType);
    }

    @Override
    public String endPointName() {
        return "Coin/news_action";
    }
}
