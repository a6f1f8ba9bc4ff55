package ph.com.beldelix;

import android.app.Dialog;
import android.content.Context;

/** A dialog showing the given layout in the given style; its views can be looked up at once. */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int layout, int style) {
        super(context, style);
        setContentView(layout);
    }
}
