/*
 * Holds a view reference that detachView clears; BaseActivity.onDestroy calls it.
 */
package com.dorvenor.betrip.base;

public abstract class BasePresenter<T, M> {

    T view;

    public void detachView() {
        view = null;
    }
}
