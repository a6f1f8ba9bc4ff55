package com.mob;

/** Stand-in for the MobSDK operation callback. */
public abstract class OperationCallback<T> {

    public abstract void onComplete(T data);

    public abstract void onFailure(Throwable throwable);
}
