/*
 * An ImageView as tall as it is wide, for the model cells of the Styleroom mode selector grid.
 */
package com.dorvenor.betrip.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicSquareImageView extends AppCompatImageView {

    public DynamicSquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
