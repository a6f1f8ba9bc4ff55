package ph.com.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scroll view holding a page's header, ad and footer web views, which scroll as one. */
public class LimitScrollChildScrollView extends ScrollView {

    public LimitScrollChildScrollView(Context context) {
        super(context);
    }

    public LimitScrollChildScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
