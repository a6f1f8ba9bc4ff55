/*
 * Animator listener that runs after the credit text has slid out. When that animation ends, it
 * hides the text, shows the red-pack image again and slides the image up over 500 ms, putting the
 * views back as they were before the reward. Other animator events do nothing.
 */
package ph.com.ui;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class VideoRewardRedPackShowListener implements Animator.AnimatorListener {
    final VideoRewardCallback callback;

    VideoRewardRedPackShowListener(VideoRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        callback.activity.mTextCredit.setVisibility(View.GONE);
        // The image must be visible before SlideInUp plays, or the slide would not be seen.
        callback.activity.mImageRedPack.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInUp).duration(500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(callback.activity.mImageRedPack);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
