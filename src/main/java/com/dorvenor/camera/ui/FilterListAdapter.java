/*
 * The camera screen's horizontal list of adjustment types, one text row each, with one row
 * selected. Selecting a row (a tap or setSelectedPosition) marks it and tells the listener, which
 * in StyleroomPhotoCameraFragment binds the seek bar to that type's adjustment.
 */
package com.dorvenor.camera.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sdk.vision.core.adjust.AdjustmentType;

public class FilterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private final List<AdjustmentType> types;
    /**
     * -1 means no row is selected, so no row is highlighted until setSelectedPosition runs or a
     * row is tapped.
     */
    private int selectedPosition = -1;
    private OnItemSelectedListener listener = null;

    public interface OnItemSelectedListener {
        void onItemSelected(AdjustmentType type);
    }

    public FilterListAdapter(Context context, List<AdjustmentType> types) {
        this.context = context;
        this.types = types;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * position must be a valid index into types (0 to size - 1), because types.get(position) is
     * called for the listener. For example, -1 throws IndexOutOfBoundsException once a listener is
     * set.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The whole list is rebound because the previously highlighted index is not kept.
        // Rebinding clears the old row's highlight and sets the new one before the listener hears
        // of the change.
        notifyDataSetChanged();
        if (listener != null) {
            listener.onItemSelected(types.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        // The row's width wraps its label and its height fills the list, which suits a horizontal
        // strip of labels.
        row.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        row.setPadding(24, 0, 24, 0);
        row.setGravity(Gravity.CENTER);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the TextView.
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        TextView row = (TextView) holder.itemView;
        // The label is the enum constant's name as declared, for example BRIGHTNESS.
        row.setText(types.get(position).name());
        row.setSelected(position == selectedPosition);
        row.setTextColor(position == selectedPosition ? Color.YELLOW : Color.WHITE);
        // The position is read from the holder when the click happens, not captured at bind time.
        // This way a row that moved after binding still selects its current index.
        row.setOnClickListener(v -> setSelectedPosition(holder.getAdapterPosition()));
    }

    @Override
    public int getItemCount() {
        return types.size();
    }
}
