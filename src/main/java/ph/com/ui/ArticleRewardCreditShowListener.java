/*
 * Animator listener that runs after the red-pack image has slid out. When that animation ends, it
 * hides the image, shows the credit text and slides the text up into view over 500 ms. Start,
 * cancel and repeat events do nothing.
 */
package ph.com.ui;

import android.animation.Animator;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

class ArticleRewardCreditShowListener implements Animator.AnimatorListener {
    final ArticleRewardCallback callback;

    ArticleRewardCreditShowListener(ArticleRewardCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE, not INVISIBLE, removes the image from layout while the credit text is shown.
        callback.activity.mImageRedPack.setVisibility(View.GONE);
        // The text must be made visible before SlideInUp plays, or the animation would run on a
        // hidden view.
        callback.activity.mTextCredit.setVisibility(View.VISIBLE);
        YoYo.with(Techniques.SlideInUp).duration(500)
                .interpolate(new AccelerateDecelerateInterpolator())
                .playOn(callback.activity.mTextCredit);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
