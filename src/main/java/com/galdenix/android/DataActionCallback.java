package com.galdenix.android;

/**
 * Result of an action that delivers data of type T.
 */
public interface DataActionCallback<T> {
    void onSucceed(T data);

    void onFailed(Exception e);
}
