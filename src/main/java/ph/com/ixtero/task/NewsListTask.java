/*
 * Pages through a category's stories by cursor rather than by page number: each call sends
 * source_id, page_size and last_nid to News/list with method code 0.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;
import ph.com.landerix.NewsEntity;

/**
 * A news category's stories, newest first: pageSize of them, after the story lastNid (null: from
 * the newest).
 */
public class NewsListTask extends BaseNetworkTask<NewsEntity> {
    private final String mSourceId;
    private final int mPageSize;
    private final String mLastNid;

    public NewsListTask(Context context, String sourceId, int pageSize, String lastNid) {
        super(context);
        mSourceId = sourceId;
        mPageSize = pageSize;
        mLastNid = lastNid;
    }

    @Override
    public int method() {
        return 0;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("source_id", mSourceId);
        params.put("page_size", mPageSize);
        // For the next page pass the nid of the last story already shown, e.g. page_size 20 after
        // story "A" asks for the 20 stories older than "A"; null starts from the newest.
        params.put("last_nid", mLastNid);
    }

    @Override
    public String endPointName() {
        return "News/list";
    }
}
