/*
 * Wraps one row for a recycler list: an untyped value plus a position, both set through setters
 * and read back unchanged, defaulting to null and 0.
 */
package com.dorvenor.betrip.extension.recycler.model;

import java.util.List;

public class RecyclerItem<T> {
    private Object value = null;
    private List<T> items = null;
    private int position = 0;

    public Object getData() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    public List<T> getItems() {
        return items;
    }

    public void setViewType(int position) {
        this.position = position;
    }

    public void setData(Object value) {
        this.value = value;
    }
}
