package ph.com.ixtero.task.reward;

import android.content.Context;

/**
 * Asks the video reward for a story whose video the signed-in reader has watched for the set
 * time: the reading reward's request at its own endpoint. A story rewards a reader once.
 */
public class VideoRewardTask extends ReadingRewardTask {

    public VideoRewardTask(Context context, String nid) {
        super(context, nid);
    }

    @Override
    public String endPointName() {
        return "Reward/video";
    }
}
