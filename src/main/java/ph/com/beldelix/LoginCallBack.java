package ph.com.beldelix;

/** The end of a call made after a login: success with the server's text, or fail. */
public interface LoginCallBack {
    void success(String result);

    void fail();
}
