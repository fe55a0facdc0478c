package com.prinodor.gnms.callback;

/**
 * Answer of one HTTP call. T is the type the answer's body is read into.
 */
public abstract class BaseHttpCallback<T> {

    public abstract void onRequestFailed(Exception exception);

    public abstract void onSuccess(T result);
}
