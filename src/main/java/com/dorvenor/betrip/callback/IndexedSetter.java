/*
 * Callback that receives an item together with its int index.
 */
package com.dorvenor.betrip.callback;

public interface IndexedSetter<T> {
    void setItemAt(int index, T item);
}
