/*
 * Draws a light grey line of the given pixel height below every row of a vertical list but the
 * last, leaving that much room for it.
 */
package com.dorvenor.betrip.extension;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final int height;
    private final Paint paint = new Paint();

    public DividerDecoration(int height) {
        this.height = height;
        paint.setColor(Color.LTGRAY);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) < state.getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount() - 1; i++) {
            View child = parent.getChildAt(i);
            canvas.drawRect(parent.getPaddingLeft(), child.getBottom(),
                    parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
