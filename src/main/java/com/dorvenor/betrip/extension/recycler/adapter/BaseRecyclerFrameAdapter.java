/*
 * Append-only adapter used by ExRecyclerLayout. Holders come from the ViewProvider for each view
 * type, and items are kept in an ArrayList with no paging state.
 */
package com.dorvenor.betrip.extension.recycler.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvenor.betrip.callback.ViewProvider;
import com.dorvenor.betrip.extension.recycler.holder.ItemViewHolder;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerFrameAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final String tag = "BaseRecyclerFrameAdapter";
    protected List<RecyclerItem> items;
    private ViewProvider viewFactory = null;
    private int loadPosition = 0;

    public BaseRecyclerFrameAdapter(ViewProvider viewFactory) {
        this.viewFactory = viewFactory;
        this.items = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewFactory.getItemView(viewType) == null) return new ItemViewHolder(new View(parent.getContext()));
        return new ItemViewHolder(viewFactory.getItemView(viewType));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // This path hands the holder the whole RecyclerItem and skips null entries, while the
        // payloads overload passes the nested items or the data instead.
        if(items.get(position)!=null)
        holder.bind(position,items.get(position));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        holder.bind(position, items.get(position).getItems() != null ? items.get(position).getItems() : items.get(position).getData());
    }

    /**
     * Positions at or beyond the size are ignored, but a negative position still throws from
     * ArrayList.remove.
     */
    public void removeItem(int position){
        if(position < items.size()) items.remove(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    /**
     * Appends to the current list without clearing it; a null list throws inside addAll and is
     * only logged.
     */
    public void addItems(List<RecyclerItem> items) {
        try {
            this.items.addAll(items);
            notifyDataSetChanged();
        } catch (Exception e) {
            Log.e(tag, "add all item error !!", e);
        }
    }

    public void clearItems() {
        loadPosition = 0;
        items.clear();
        notifyDataSetChanged();
    }

}
