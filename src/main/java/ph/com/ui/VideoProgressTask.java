/*
 * Timer task that adds one to the activity's progress on each tick, shows it on the round progress
 * bar and copies it into LatestFragment.VIDEO_PROGRESS. At 100 it stops and clears the activity's
 * timer, then calls loadVideoCredit().
 */
package ph.com.ui;

import java.util.TimerTask;

import ph.com.quarevex.LatestFragment;

class VideoProgressTask extends TimerTask {
    final VideoRewardCallback callback;

    VideoProgressTask(VideoRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.progress++;
        callback.activity.mRoundNumberProgressBar.setProgress(callback.activity.progress);
        if (callback.activity.mRoundNumberProgressBar.getProgress() == 100) {
            if (callback.activity.mTimer != null) {
                callback.activity.mTimer.cancel();
                if (callback.activity.mTimer != null) {
                    callback.activity.mTimer.purge();
                }
                callback.activity.mTimer = null;
            }
            // The timer is already cancelled here; with getVideoProgress() of 300 ms and a start
            // from 0, this call comes about 30 s later.
            callback.activity.loadVideoCredit();
        }
        LatestFragment.VIDEO_PROGRESS = callback.activity.progress;
    }
}
