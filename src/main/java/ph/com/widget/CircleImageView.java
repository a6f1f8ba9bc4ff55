package ph.com.widget;

import android.content.Context;
import android.util.AttributeSet;

/** An image view drawn as a circle (avatars). */
public class CircleImageView extends de.hdodenhof.circleimageview.CircleImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
