package ph.com.ixtero;

import java.util.List;

/** A request to the news API that can be cancelled while it runs. */
public interface INetworkTask<T> {

    void cancel();

    /**
     * Gets a parsed answer on the main thread: onSuccess with the data's items and 0 when the
     * server's error is 0; onFailed with its message and error, or -1 when the network failed.
     */
    interface ResponseListener<T> {
        void onSuccess(List<T> list, int code);

        void onFailed(String msg, int code);
    }
}
