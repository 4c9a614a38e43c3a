/*
 * Adapter for ExRecyclerFragment that keeps RecyclerItems in an ArrayList. It creates holders from
 * views supplied by the ViewProvider for each view type, and returns each item's getViewType from
 * getItemViewType. addItems appends either for a refresh or for a further page, and clearItems or
 * clearAndRefresh empty the list.
 */
package com.dorvenor.betrip.extension.recycler.adapter;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvenor.betrip.callback.ViewProvider;
import com.dorvenor.betrip.extension.recycler.holder.ItemViewHolder;
import com.dorvenor.betrip.extension.recycler.model.RecyclerItem;
import com.dorvenor.betrip.type.TypeLoad;

import java.util.ArrayList;
import java.util.List;

public class ExRecyclerFragmentAdapter extends RecyclerView.Adapter<ItemViewHolder> {

    private final String tag = "ExRecyclerFragmentAdapter";
    protected List<RecyclerItem> items;
    private ViewProvider viewFactory = null;
    /**
     * The list size just before the latest LOAD_MORE append; both clears reset it to 0.
     */
    private int insertPosition = 0;

    public ExRecyclerFragmentAdapter(ViewProvider viewFactory) {
        this.viewFactory = viewFactory;
        this.items = new ArrayList<>();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // When the provider has no view for this type, the holder gets an empty view; the provider
        // is asked twice per creation.
        if (viewFactory.getItemView(viewType) == null) return new ItemViewHolder(new View(parent.getContext()));
        return new ItemViewHolder(viewFactory.getItemView(viewType));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // bind the nested items when present, otherwise the item's data
        holder.bind(position, items.get(position).getItems() != null ? items.get(position).getItems() : items.get(position).getData());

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
     * REFRESH appends and calls notifyDataSetChanged(); any other type records the old size first,
     * for example 20 items plus 5 gives notifyItemRangeInserted(20, 5). A null list throws inside
     * addAll, and that error is logged and swallowed.
     */
    public void addItems(List<RecyclerItem> items, TypeLoad typeLoad) {
        try {
            if (typeLoad.equals(TypeLoad.REFRESH)) {
                this.items.addAll(items);
                notifyDataSetChanged();
            } else {
                insertPosition = this.items.size();
                this.items.addAll(items);
                notifyItemRangeInserted(insertPosition, items.size());
            }
        } catch (Exception e) {
            Log.e(tag, "add all item error !!", e);
        }
    }

    /**
     * Does not notify itself; ExRecyclerFragment.addItems calls this just before addItems with
     * REFRESH, which calls notifyDataSetChanged().
     */
    public void clearItems() {
        insertPosition = 0;
        items.clear();
    }

    public void clearAndRefresh() {
        insertPosition = 0;
        items.clear();
        notifyDataSetChanged();
    }

    public RecyclerItem getItem(int position) {
        return items.get(position);
    }
}
