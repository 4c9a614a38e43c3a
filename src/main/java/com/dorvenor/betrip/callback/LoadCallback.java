/*
 * Callback with a success path carrying a T and a failure path without details.
 */
package com.dorvenor.betrip.callback;

public interface LoadCallback<T> {
    void onResult(T result);
    void onFailed();
}
