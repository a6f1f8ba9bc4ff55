package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/**
 * The stories recommended under a story or we-media post (weiBoId); an item with a non-empty
 * ads_type is an ad slot (ads_id, background_color) instead of a story.
 */
public class RecommendTask extends BaseNetworkTask<NewsEntity> {
    private final String mNid;
    private final String mWeiBoId;

    public RecommendTask(Context context, String nid, String weiBoId) {
        super(context);
        mNid = nid;
        mWeiBoId = weiBoId;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("weibo_id", mWeiBoId);
    }

    @Override
    public String endPointName() {
        return "News/recommend";
    }
}
