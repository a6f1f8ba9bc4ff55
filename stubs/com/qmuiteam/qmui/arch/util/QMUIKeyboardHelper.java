package com.qmuiteam.qmui.arch.util;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/** Stand-in for QMUI's keyboard helper: shows or hides the soft keyboard for an edit box. */
public class QMUIKeyboardHelper {

    /** Focuses editText and shows the keyboard for it after delay ms. */
    public static void showKeyboard(EditText editText, int delay) {
        editText.requestFocus();
        editText.postDelayed(() -> manager(editText).showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT), delay);
    }

    public static void hideKeyboard(EditText editText) {
        manager(editText).hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private static InputMethodManager manager(EditText editText) {
        return (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
