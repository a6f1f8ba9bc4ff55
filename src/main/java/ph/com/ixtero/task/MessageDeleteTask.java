package ph.com.ixtero.task;

import android.content.Context;

/** Deletes the signed-in user's messages; ids is a JSON array of message ids (sent as the comment delete sends its ids). */
public class MessageDeleteTask extends CommentDeleteTask {

    public MessageDeleteTask(Context context, String ids) {
        super(context, ids);
    }

    @Override
    public String endPointName() {
        return "Message/delete";
    }
}
