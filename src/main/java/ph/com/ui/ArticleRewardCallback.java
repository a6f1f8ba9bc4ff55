/*
 * Reacts to the reward result for an article shown in WeMediaDetailActivity. On success it records
 * the article for the current user and resets progress to 0. It then either opens the reward
 * dialog, when an ad image is present, or plays a sound and chains slide animations through the
 * credit and red-pack listeners. On failure it resets progress and restarts the repeating
 * ArticleProgressTask on the activity's timer.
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
import ph.com.manager.UserManager;
import ph.com.ixtero.task.RewardTaskUtil;
import ph.com.beldelix.ConfigUtil;
import ph.com.beldelix.PlayVoice;
import ph.com.beldelix.ToastUtil;

class ArticleRewardCallback implements RewardTaskUtil.RewardCallBack {
    final WeMediaDetailActivity activity;

    ArticleRewardCallback(WeMediaDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void rewardSuccess(UserRewardEntity entity) {
        NewsUser user = UserManager.getUser();
        // The key is the user id joined with mNid and the value is mNid, so the saved flag is per
        // user and per article.
        ConfigUtil.saveString(activity.getPreferences(), user.getUserNews().getUserId() + activity.mNid, activity.mNid);
        activity.mRoundNumberProgressBar.setProgress(0);
        // Reading the value back from the bar keeps the counter and the bar in step, both at 0.
        activity.progress = activity.mRoundNumberProgressBar.getProgress();
        // The dialog is used only when ad award data exists and carries a non-empty image URL;
        // otherwise the inline animation runs.
        if (entity.getAds_award_data() != null && !TextUtils.isEmpty(entity.getAds_award_data().getImageUrl())) {
            activity.readRewardDialog(entity);
        } else {
            PlayVoice.playVoice(activity);
            activity.mTextCredit.setText(entity.getText());
            // Slides the red-pack image out; its listener then hides the image and slides the
            // credit text in.
            YoYo.with(Techniques.SlideOutDown).duration(500)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .withListener(new ArticleRewardCreditShowListener(this))
                    .playOn(activity.mImageRedPack);
            // Two seconds later the credit text slides out and its listener brings the image back,
            // so the credit stays on screen for about 2 s.
            new Handler().postDelayed(() -> YoYo.with(Techniques.SlideOutDown).duration(500)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .withListener(new ArticleRewardRedPackShowListener(this))
                    .playOn(activity.mTextCredit), 2_000);
        }
    }

    @Override
    public void rewardFail(String msg) {
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.showLong(msg);
        }
        activity.mRoundNumberProgressBar.setProgress(0);
        activity.progress = activity.mRoundNumberProgressBar.getProgress();
        // A new timer is made only when none exists, for example after ArticleProgressTask cleared
        // it at the article step.
        if (activity.mTimer == null) {
            activity.mTimer = new Timer();
        }
        if (activity.mTimer != null) {
            synchronized (activity.mTimer) {
                if (activity.mTimer == null) {
                    activity.mTimer = new Timer();
                }
            }
        }
        // The first tick runs at once and later ticks every getArticleProgress() ms; with 200 ms
        // and a step of 50, the bar reaches the step after about 10 s.
        activity.mTimer.schedule(new ArticleProgressTask(this), 0, activity.getArticleProgress());
    }

}
