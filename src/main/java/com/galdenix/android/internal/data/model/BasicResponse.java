package com.galdenix.android.internal.data.model;

/**
 * Envelope of every vendor server answer: a non-zero code is a failure.
 */
public class BasicResponse<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
