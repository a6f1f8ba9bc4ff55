/*
 * Built on the platform AlertDialog, unlike material-dialogs, whose MaterialDialog extends its own
 * Dialog subclass with its own layout. As a result, button clicks here go through AlertDialog's
 * listeners, and button colours can only be set after show() has created the buttons.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;

/** Small replacement for material-dialogs on the platform AlertDialog: title, content, two buttons; a click calls its callback and dismisses. */
public class MaterialDialog extends AlertDialog {

    /** Called when a button is clicked. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    private MaterialDialog(Builder builder) {
        super(builder.mContext);
        setTitle(builder.mTitle);
        setMessage(builder.mContent);
        setButton(BUTTON_NEGATIVE, builder.mNegativeText, (d, w) -> call(builder.mOnNegative, DialogAction.NEGATIVE));
        setButton(BUTTON_POSITIVE, builder.mPositiveText, (d, w) -> call(builder.mOnPositive, DialogAction.POSITIVE));
    }

    private void call(SingleButtonCallback callback, DialogAction which) {
        if (callback != null) {
            callback.onClick(this, which);
        }
    }

    public static class Builder {
        private final Context mContext;
        private CharSequence mTitle;
        private CharSequence mContent;
        private CharSequence mNegativeText;
        private CharSequence mPositiveText;
        private Integer mNegativeColor;
        private Integer mPositiveColor;
        private SingleButtonCallback mOnNegative;
        private SingleButtonCallback mOnPositive;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder title(CharSequence title) {
            mTitle = title;
            return this;
        }

        public Builder content(CharSequence content) {
            mContent = content;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            mNegativeText = text;
            return this;
        }

        public Builder negativeColor(int color) {
            mNegativeColor = color;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            mOnNegative = callback;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            mPositiveText = text;
            return this;
        }

        public Builder positiveColor(int color) {
            mPositiveColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            mOnPositive = callback;
            return this;
        }

        /** Builds the dialog, shows it and colours its buttons. */
        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            if (mNegativeColor != null && dialog.getButton(BUTTON_NEGATIVE) != null) {
                dialog.getButton(BUTTON_NEGATIVE).setTextColor(mNegativeColor);
            }
            if (mPositiveColor != null && dialog.getButton(BUTTON_POSITIVE) != null) {
                dialog.getButton(BUTTON_POSITIVE).setTextColor(mPositiveColor);
            }
            return dialog;
        }
    }
}
