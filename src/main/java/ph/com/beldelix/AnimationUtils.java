package ph.com.beldelix;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Small view animations. */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW,
        STATE_HIDDEN
    }

    /** Slides a view up from below its place into it. */
    public static TranslateAnimation moveToViewLocation() {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(300);
        return animation;
    }

    /** Fades a view in (made visible) or out (made invisible) over duration milliseconds. */
    public static void showAndHiddenAnimation(View view, AnimationState state, int duration) {
        boolean show = state == AnimationState.STATE_SHOW;
        AlphaAnimation animation = new AlphaAnimation(show ? 0f : 1f, show ? 1f : 0f);
        animation.setDuration(duration);
        view.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
        view.startAnimation(animation);
    }
}
