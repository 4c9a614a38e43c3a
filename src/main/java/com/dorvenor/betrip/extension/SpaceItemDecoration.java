/*
 * Puts a gap of the given pixels between neighbouring rows of a linear list, on the left of every
 * item but the first in a horizontal list and above it in a vertical one.
 */
package com.dorvenor.betrip.extension;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) <= 0) {
            return;
        }
        if (parent.getLayoutManager() != null && parent.getLayoutManager().canScrollHorizontally()) {
            outRect.left = space;
        } else {
            outRect.top = space;
        }
    }
}
