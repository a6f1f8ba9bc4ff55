/*
 * Reports a problem with a story to News/feedback with method code 1, sending the story id, the
 * reason text and the story's source url exactly as given to the constructor.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Reports a story: the reason (a report option's label or the reader's text) and its source url. */
public class NewsContentFeedbackTask extends BaseNetworkTask<Object> {
    private final String mNid;
    private final String mReason;
    private final String mSourceUrl;

    public NewsContentFeedbackTask(Context context, String nid, String reason, String sourceUrl) {
        super(context);
        mNid = nid;
        mReason = reason;
        mSourceUrl = sourceUrl;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("nid", mNid);
        params.put("reason", mReason);
        // None of the three values is checked or trimmed here; each is sent as passed.
        params.put("source_url", mSourceUrl);
    }

    @Override
    public String endPointName() {
        return "News/feedback";
    }
}
