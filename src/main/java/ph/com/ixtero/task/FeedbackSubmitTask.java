/*
 * Sends the feedback text the user wrote: the constructor keeps it, getParams puts it under
 * "content", and the task posts it to Feedback/submit with method code 1.
 */
package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Sends what the user wrote on the feedback screen. */
public class FeedbackSubmitTask extends BaseNetworkTask<Object> {
    private final String mContent;

    public FeedbackSubmitTask(Context context, String content) {
        super(context);
        mContent = content;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("content", mContent);
    }

    @Override
    public String endPointName() {
        return "Feedback/submit";
    }
}
