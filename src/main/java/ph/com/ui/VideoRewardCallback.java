/*
 * Reacts to the reward result for a video shown in WeMediaDetailActivity. On success it clears the
 * bar and the value shared with LatestFragment, and records the video for the user. It then either
 * opens the reward dialog for an ad image or plays a sound and chains the credit and red-pack
 * slide animations. On failure it restarts VideoProgressTask only while the video is playing;
 * otherwise it stops and clears the timer.
 */
package ph.com.ui;

import android.os.Handler;
import android.text.TextUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.util.Timer;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import ph.com.landerix.NewsUser;
import ph.com.landerix.reward.UserRewardEntity;
import ph.com.quarevex.LatestFragment;
import ph.com.manager.UserManager;
import ph.com.ixtero.task.RewardTaskUtil;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.PlayVoice;
import ph.com.beldelix.ToastUtil;

class VideoRewardCallback implements RewardTaskUtil.RewardCallBack {
    final WeMediaDetailActivity activity;

    VideoRewardCallback(WeMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void rewardSuccess(UserRewardEntity entity) {
        NewsUser user = UserManager.getUser();
        activity.mRoundNumberProgressBar.setProgress(0);
        // The static copy is cleared together with the bar; activity.progress itself is not
        // changed on this path.
        LatestFragment.VIDEO_PROGRESS = 0;
        // The key is the user id joined with mNid and the value is mNid, so the saved flag is per
        // user and per video.
        ConfigUtil.saveString(activity.getPreferences(), user.getUserNews().getUserId() + activity.mNid, activity.mNid);
        // The dialog is used only when ad award data exists and has a non-empty image URL;
        // otherwise the inline animation runs.
        if (entity.getAds_award_data() != null && !TextUtils.isEmpty(entity.getAds_award_data().getImageUrl())) {
            activity.readRewardDialog(entity);
        } else {
            PlayVoice.playVoice(activity);
            activity.mTextCredit.setText(entity.getText());
            // Slides the red-pack image out; its listener hides the image and slides the credit
            // text in.
            YoYo.with(Techniques.SlideOutDown).duration(500)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .withListener(new VideoRewardCreditShowListener(this))
                    .playOn(activity.mImageRedPack);
            // Two seconds later the text slides out and its listener restores the image, so the
            // credit shows for about 2 s.
            new Handler().postDelayed(() -> YoYo.with(Techniques.SlideOutDown).duration(500)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .withListener(new VideoRewardRedPackShowListener(this))
                    .playOn(activity.mTextCredit), 2_000);
        }
    }

    @Override
    public void rewardFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showLong(msg);
        }
        activity.mRoundNumberProgressBar.setProgress(0);
        if (activity.mTimer == null) {
            activity.mTimer = new Timer();
        }
        // Ticking resumes only while the player is playing; a paused video gets no new ticks until
        // another timer is created.
        if (activity.ijkVideoView.isPlaying()) {
            // Progress restarts from the bar's 0, so a full run takes 100 ticks of
            // getVideoProgress() ms each.
            activity.progress = activity.mRoundNumberProgressBar.getProgress();
            activity.mTimer.schedule(new VideoProgressTask(this), 0, activity.getVideoProgress());
        } else {
            if (activity.mTimer != null) {
                activity.mTimer.cancel();
                if (activity.mTimer != null) {
                    activity.mTimer.purge();
                }
                activity.mTimer = null;
            }
        }
    }
}
