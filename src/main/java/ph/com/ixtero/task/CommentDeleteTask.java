package ph.com.ixtero.task;

import android.content.Context;

import java.util.Map;

import ph.com.ixtero.BaseNetworkTask;

/** Deletes the signed-in user's comments; ids is a JSON array of comment ids. */
public class CommentDeleteTask extends BaseNetworkTask<Object> {
    private final String mIds;

    public CommentDeleteTask(Context context, String ids) {
        super(context);
        mIds = ids;
    }

    @Override
    public int method() {
        return 1;
    }

    @Override
    public void getParams(Map<String, Object> params) {
        params.put("ids", mIds);
    }

    @Override
    public String endPointName() {
        return "Comment/delete";
    }
}
