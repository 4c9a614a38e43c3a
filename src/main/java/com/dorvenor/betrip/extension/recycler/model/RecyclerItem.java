/*
 * Wraps one row for a recycler list: its untyped data plus a view type, both set through setters
 * and read back unchanged, defaulting to null and 0.
 */
package com.dorvenor.betrip.extension.recycler.model;

import java.util.List;

public class RecyclerItem<T> {
    private Object data = null;
    private List<T> items = null;
    private int viewType = 0;

    public Object getData() {
        return data;
    }

    public int getViewType() {
        return viewType;
    }

    public List<T> getItems() {
        return items;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
