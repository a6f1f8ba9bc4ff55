package ph.com.square.emojitextview;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

import androidx.core.content.ContextCompat;

import ph.com.torverix.R;

/** A link in running text (terms, policy): link-coloured, not underlined; subclasses say what a tap does. */
public abstract class TermPolicyClickableSpan extends ClickableSpan {
    private final int mColor;

    public TermPolicyClickableSpan(Context context) {
        mColor = ContextCompat.getColor(context, R.color.link_text);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(mColor);
        ds.setUnderlineText(false);
    }
}
