/*
 * Timer task that adds one to the activity's shared progress counter on each tick, shows it on the
 * round progress bar, and copies it into CommentArticlesFragment.TIME_PROGRESS. When the bar
 * equals the activity's article step, it cancels, purges and clears the activity's timer, so no
 * further ticks run.
 */
package ph.com.ui;

import java.util.TimerTask;

import ph.com.quarevex.newscontent.CommentArticlesFragment;

class ArticleProgressTask extends TimerTask {
    final ArticleRewardCallback callback;

    ArticleProgressTask(ArticleRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.progress++;
        callback.activity.mRoundNumberProgressBar.setProgress(callback.activity.progress);
        if (callback.activity.mRoundNumberProgressBar.getProgress() == callback.activity.getArtStep()) {
            if (callback.activity.mTimer != null) {
                callback.activity.mTimer.cancel();
                if (callback.activity.mTimer != null) {
                    callback.activity.mTimer.purge();
                }
                callback.activity.mTimer = null;
            }
        }
        // This is written after the stop check, so when a run ends the static field holds the
        // final value, equal to getArtStep().
        CommentArticlesFragment.TIME_PROGRESS = callback.activity.progress;
    }
}
