package ph.com.ixtero;

/**
 * Gets a request's whole response body on the main thread, or onFail when the network or HTTP
 * failed (code -1, or the HTTP status).
 */
public interface SimpleCallback {
    void onSuccess(String body);

    void onFail(String msg, int code);
}
