package com.prinodor.gnms.callback;

/**
 * Result of an SDK request: code 0 on success, otherwise the failure code.
 */
public interface OnHttpRequestCallback<T> {
    void onResult(T result, int code);
}
