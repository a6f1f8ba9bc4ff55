/*
 * Packs a callback and its exception into a Runnable so the failure can be posted to a handler and
 * delivered by onFailed on whichever thread runs it.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;

/**
 * Delivers a failure on the main thread.
 */
class FailureNotifier<T> implements Runnable {
    final DataActionCallback<T> callback;
    final Exception exception;

    FailureNotifier(DataManager dataManager, DataActionCallback<T> callback, Exception exception) {
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        callback.onFailed(exception);
    }
}
