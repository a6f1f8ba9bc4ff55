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

class ArticleRewardRedPackShowListener implements Animator.AnimatorListener {
    final ArticleRewardCallback callback;

    ArticleRewardRedPackShowListener(ArticleRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The image is made visible first, so the SlideInUp animation that follows can be seen.
        callback.activity.mImageRedPack.setVisibility(View.VISIBLE);
        callback.activity.mTextCredit.setVisibility(View.GONE);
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
