/*
 * Holds one item view and forwards bind(position, object) to it when it implements IndexedSetter;
 * any other view is left untouched.
 */
package com.dorvenor.betrip.extension.recycler.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvenor.betrip.callback.IndexedSetter;

public class ItemViewHolder extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

    public void bind(int position, Object item) {
            if (this.itemView instanceof IndexedSetter) {
                ((IndexedSetter) this.itemView).setItemAt(position, item);
            }
        }
}
