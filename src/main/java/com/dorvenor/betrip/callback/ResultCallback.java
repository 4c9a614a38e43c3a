/*
 * Single-method callback that hands back one result of type T.
 */
package com.dorvenor.betrip.callback;

public interface ResultCallback<T> {
    void onResult(T result);
}
