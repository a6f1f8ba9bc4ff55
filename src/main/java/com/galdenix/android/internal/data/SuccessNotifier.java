/*
 * Packs a callback and its result into a Runnable so the result can be posted to another thread
 * and delivered there by onSucceed. A null result is passed on unchanged.
 */
package com.galdenix.android.internal.data;

import com.galdenix.android.DataActionCallback;

/**
 * Delivers a result on the main thread.
 */
class SuccessNotifier<T> implements Runnable {
    final DataActionCallback<T> callback;
    final T data;

    SuccessNotifier(DataManager dataManager, DataActionCallback<T> callback, T data) {
        this.callback = callback;
        this.data = data;
    }

    @Override
    public void run() {
        callback.onSucceed(data);
    }
}
