package com.galdenix.android.exception;

/**
 * The placement answered without any offer to fill the view.
 */
public class CreativeViewNotFillException extends Exception {
    public CreativeViewNotFillException() {
        super("no creative to fill the view");
    }
}
