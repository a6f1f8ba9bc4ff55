package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsContent;

/**
 * A story's detail: the story with its body, the reader's like, dislike and favourite state and
 * the counts, related stories and the first comments. from tells where the story was opened
 * (e.g. "push"); tnid and weiBoId are sent when given.
 */
public class NewsContentTask extends BaseNetworkTask<NewsContent> {
    private final String mNid;
    private final String mFrom;
    private final String mTnid;
    private final String mWeiBoId;

    private NewsContentTask(Context context, String nid, String from, String tnid, String weiBoId) {
        super(context);
        mNid = nid;
        mFrom = from;
        mTnid = tnid;
        mWeiBoId = weiBoId;
    }

    public static NewsContentTask get(Context context, String nid, String from, String tnid, String weiBoId) {
        return new NewsContentTask(context, nid, from, tnid, weiBoId);
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("from", mFrom);
        params.put("tnid", mTnid);
        params.put("weibo_id", mWeiBoId);
    }

    @Override
    public String endPointName() {
        return "News/content";
    }
}
