package ph.com.manager;

/** Soft-keyboard visibility events. */
public class KeyboardWatcher {

    public interface OnKeyboardToggleListener {
        /** The keyboard opened; keyboardHeight in pixels. */
        void onKeyboardShown(int keyboardHeight);

        void onKeyboardClosed();
    }
}
