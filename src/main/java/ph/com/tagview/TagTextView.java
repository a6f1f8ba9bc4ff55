package ph.com.tagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

/** One tag of a TagContainerLayout: its text in a rounded grey box. */
public class TagTextView extends AppCompatTextView {

    /** Told of taps on a tag, with the tag's position in its container and its text. */
    public interface OnTagClickListener {
        void onTagClick(TagTextView tagView, int position, String tagText);

        void onTagLongClick(TagTextView tagView, int position, String tagText);
    }

    public TagTextView(Context context, String text) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable background = new GradientDrawable();
        background.setColor(0xFFF2F2F2);
        background.setCornerRadius(12 * density);
        setBackground(background);
        setTextColor(0xFF666666);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setSingleLine();
        int padH = (int) (10 * density);
        int padV = (int) (4 * density);
        setPadding(padH, padV, padH, padV);
        setText(text);
    }
}
