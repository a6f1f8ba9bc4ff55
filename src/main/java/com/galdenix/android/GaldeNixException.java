package com.galdenix.android;

/**
 * SDK failure with a status code: the server's code, or -1 for a local failure.
 */
public class GaldeNixException extends Exception {
    private final int code;

    public GaldeNixException(int code, String message) {
        super(message);
        this.code = code;
    }

    public GaldeNixException(Throwable cause) {
        super(cause.getMessage(), cause);
        this.code = cause instanceof GaldeNixException ? ((GaldeNixException) cause).code : -1;
    }

    public int getCode() {
        return code;
    }
}
